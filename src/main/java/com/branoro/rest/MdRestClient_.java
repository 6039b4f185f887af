/*
 * Implements the server calls with a Spring RestTemplate that converts JSON through Gson. Each
 * method puts its path variables in a map and hands off to exchange, which prefixes the server
 * root. exchange applies one error rule: with a handler set, a failed call is reported to it and
 * returns null; otherwise the exception propagates.
 */
package com.branoro.rest;

import android.content.Context;

import com.branoro.annto.bean.AnntoBean;
import com.branoro.common.config.URL;
import com.branoro.model.MessageInfo;
import com.branoro.model.ModuleInfo;
import com.branoro.model.ServiceSubscribeInfo;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class MdRestClient_
    implements MdRestClient
{

    private RestTemplate restTemplate;
    /**
     * Null until setRestErrorHandler is called.
     */
    private RestErrorHandler restErrorHandler;

    public MdRestClient_(Context context) {
        restTemplate = new RestTemplate();
        // Clearing first leaves Gson as the only converter for both request bodies and responses.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler handler) {
        this.restErrorHandler = handler;
    }

    @Override
    public AnntoBean.User login(Map<String, String> body) {
        // The body map is sent as JSON; the path has no variables.
        return exchange("/login", HttpMethod.POST, new HttpEntity<Object>(body), AnntoBean.User.class, new HashMap<String, Object>());
    }

    @Override
    public ModuleInfo[] getModules(String uid) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("uid", uid);
        return exchange("/modules?uid={uid}", HttpMethod.GET, null, ModuleInfo[].class, urlVariables);
    }

    @Override
    public ServiceSubscribeInfo[] getServices(String uid) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("uid", uid);
        return exchange("/services?uid={uid}", HttpMethod.GET, null, ServiceSubscribeInfo[].class, urlVariables);
    }

    @Override
    public MessageInfo[] getServiceMessages(String uid, String sid) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("uid", uid);
        urlVariables.put("sid", sid);
        return exchange("/service/messages?uid={uid}&sid={sid}", HttpMethod.GET, null, MessageInfo[].class, urlVariables);
    }

    private <T> T exchange(String path, HttpMethod method, HttpEntity<Object> entity, Class<T> type, Map<String, Object> urlVariables) {
        try {
            // The root is read on every call, so setServerRoot applies to the next request. For
            // example, getModules with uid u1 requests the current root followed by
            // /modules?uid=u1.
            return restTemplate.exchange(URL.getServerRoot().concat(path), method, entity, type, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            }
            throw e;
        }
    }

}
