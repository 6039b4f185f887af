/*
 * Implements AnntoRestClient on a Spring RestTemplate that converts only through Gson. Each call
 * builds its URL from the server root and a path template, fills the placeholders from a map and
 * returns the parsed body. A failure goes to the error handler if one is set, and the call returns
 * null; without one the exception is rethrown.
 */
package com.branoro.annto.rest;

import android.content.Context;

import com.branoro.annto.rest.result.CarrierVateResult;
import com.branoro.common.config.URL;

import java.util.HashMap;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class AnntoRestClient_
    implements AnntoRestClient
{

    private RestTemplate restTemplate;
    private RestErrorHandler restErrorHandler;

    public AnntoRestClient_(Context context) {
        restTemplate = new RestTemplate();
        // The default converters are removed, so responses are parsed only as JSON by Gson.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new GsonHttpMessageConverter());
    }

    @Override
    public void setRestErrorHandler(RestErrorHandler handler) {
        this.restErrorHandler = handler;
    }

    @Override
    public CarrierVateResult getCarrierVateResult(String companyId, String type, String month) {
        // Keys must match the template's placeholder names; RestTemplate encodes the values when
        // it expands them.
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("companyId", companyId);
        urlVariables.put("type", type);
        urlVariables.put("month", month);
        try {
            // The server root is read on every call, so a change takes effect on the next request;
            // the null entity sends no body or extra headers.
            return restTemplate.exchange(URL.getServerRoot().concat("/carrier/vate?companyId={companyId}&type={type}&month={month}"),
                    HttpMethod.GET, null, CarrierVateResult.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            // NestedRuntimeException covers Spring's client errors, such as HTTP error statuses,
            // I/O failures and conversion errors.
            if (restErrorHandler != null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                return null;
            }
            throw e;
        }
    }

}
