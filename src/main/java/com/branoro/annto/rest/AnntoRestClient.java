package com.branoro.annto.rest;

import com.branoro.annto.rest.result.CarrierVateResult;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

/**
 * The carrier app's calls to the server, relative to URL.getServerRoot(). With an error handler
 * set, a failed call returns null.
 */
@Rest(converters = {GsonHttpMessageConverter.class})
public interface AnntoRestClient extends RestClientErrorHandling {

    @Get("/carrier/vate?companyId={companyId}&type={type}&month={month}")
    CarrierVateResult getCarrierVateResult(String companyId, String type, String month);
}
