package com.branoro.rest;

import com.branoro.common.log.FxLog;

import org.androidannotations.annotations.EBean;
import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

/**
 * Logs a failed server call; the REST clients then answer null.
 */
@EBean(scope = EBean.Scope.Singleton)
public class MdRestErrorHandler implements RestErrorHandler {

    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
        FxLog.e(e.getMessage());
    }
}
