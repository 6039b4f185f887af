/*
 * A concrete subclass of MapService that fills its application and bean fields from their
 * instances, then runs afterInject. This all happens in onCreate, before the base onCreate, so the
 * fields, bus registration and receiver exist before any start command arrives. It also provides
 * an intent builder aimed at this class.
 */
package com.branoro.annto.service;

import android.content.Context;

import com.branoro.annto.AnntoApplication_;
import com.branoro.annto.bean.AnntoBean_;
import com.branoro.annto.bean.AnntoLoginBean_;
import com.branoro.bean.AppBean_;
import com.branoro.bean.LoginBean_;
import com.branoro.bean.ServiceBean_;
import com.branoro.database.ServiceSubscribeDao_;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class MapService_
    extends MapService
{

    public static MapService_.IntentBuilder_ intent(Context context) {
        return new MapService_.IntentBuilder_(context);
    }

    private void init_() {
        application = AnntoApplication_.getInstance();
        anntoBean = AnntoBean_.getInstance_(this);
        serviceSubscribeDao = ServiceSubscribeDao_.getInstance_(this);
        serviceBean = ServiceBean_.getInstance_(this);
        loginBean = LoginBean_.getInstance_(this);
        anntoLoginBean = AnntoLoginBean_.getInstance_(this);
        appBean = AppBean_.getInstance_(this);
        // Runs last because afterInject calls application.inject, which needs the application
        // field set just above.
        afterInject();
    }

    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            super(context, MapService_.class);
        }

    }

}
