package com.branoro.rest;

import com.branoro.annto.bean.AnntoBean;
import com.branoro.model.MessageInfo;
import com.branoro.model.ModuleInfo;
import com.branoro.model.ServiceSubscribeInfo;

import java.util.Map;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * The framework's calls to the server, relative to URL.getServerRoot(). With an error handler
 * set, a failed call returns null.
 */
@Rest(converters = {GsonHttpMessageConverter.class})
public interface MdRestClient extends RestClientErrorHandling {

    /**
     * Body: uid and password.
     */
    @Post("/login")
    AnntoBean.User login(Map<String, String> body);

    @Get("/modules?uid={uid}")
    ModuleInfo[] getModules(String uid);

    @Get("/services?uid={uid}")
    ServiceSubscribeInfo[] getServices(String uid);

    @Get("/service/messages?uid={uid}&sid={sid}")
    MessageInfo[] getServiceMessages(String uid, String sid);
}
