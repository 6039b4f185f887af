/*
 * Creates the single ServiceSubscribeDao on first request and returns it on every call after. It
 * holds the application context rather than the one passed in, so all callers share one instance.
 */
package com.branoro.database;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceSubscribeDao_
    extends ServiceSubscribeDao
{

    private Context context_;
    private static ServiceSubscribeDao_ instance_;

    private ServiceSubscribeDao_(Context context) {
        context_ = context;
    }

    public static ServiceSubscribeDao_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ServiceSubscribeDao_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Nothing else to inject; the DAO's database comes from the application's helper.
        context = context_;
    }

}
