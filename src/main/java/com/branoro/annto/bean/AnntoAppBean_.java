/*
 * Holds the one process-wide AnntoAppBean, built on first request with the application context
 * rather than the caller's.
 */
package com.branoro.annto.bean;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnntoAppBean_
    extends AnntoAppBean
{

    private Context context_;
    private static AnntoAppBean_ instance_;

    private AnntoAppBean_(Context context) {
        context_ = context;
    }

    public static AnntoAppBean_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the current notifier while the bean is set up, so nothing registered during
            // init_ attaches to a screen being created.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AnntoAppBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        afterInject();
    }

}
