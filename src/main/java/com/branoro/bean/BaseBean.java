package com.branoro.bean;

import android.content.Context;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Base of the app's beans: the context they were built on, and the hook that runs once their
 * fields are injected.
 */
@EBean
public class BaseBean {
    @RootContext
    protected Context context;

    @AfterInject
    protected void afterInject() {
    }
}
