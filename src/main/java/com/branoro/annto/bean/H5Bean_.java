/*
 * Singleton subclass of the H5 bean that wires the application, plugin and application beans on
 * first access. It makes sure showContactDialog runs on the main thread, as Android requires for
 * showing a dialog over an activity.
 */
package com.branoro.annto.bean;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.branoro.annto.AnntoApplication_;
import com.branoro.bean.ApplicationBean_;
import com.branoro.bean.PluginBean_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class H5Bean_ extends H5Bean {
    /**
     * Shared for the whole process once built; the context from the first getInstance_ call is the
     * one kept.
     */
    private static H5Bean_ instance_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private Context context_;

    private H5Bean_(Context context) {
        context_ = context;
    }

    public static H5Bean_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps only the application context; the activity that supplies a window comes in
            // later through showContactDialog.
            instance_ = new H5Bean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mApplication = AnntoApplication_.getInstance();
        mPluginBean = PluginBean_.getInstance_(context_);
        mApplicationBean = ApplicationBean_.getInstance_(context_);
        context = context_;
        afterInject();
    }

    @Override
    public void showContactDialog(final Activity activity) {
        // Called directly when already on the main thread; otherwise it is posted, so the caller
        // returns before the dialog is shown.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showContactDialog(activity);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    H5Bean_.super.showContactDialog(activity);
                }
            });
        }
    }
}
