/*
 * Holds the one process-wide AnntoBean, made on first request and tied to the application context.
 */
package com.branoro.annto.bean;

import android.content.Context;

import com.branoro.annto.AnntoApplication_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnntoBean_
    extends AnntoBean
{

    private Context context_;
    private static AnntoBean_ instance_;

    private AnntoBean_(Context context) {
        context_ = context;
    }

    public static AnntoBean_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AnntoBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // The application must be set before afterInject and before any getCarrierVateResult call,
        // which reaches the REST client through it.
        application = AnntoApplication_.getInstance();
        context = context_;
        afterInject();
    }

}
