/*
 * Singleton subclass that builds the bean, injects its collaborators and makes goToModuleWeb run
 * on the main thread.
 */
package com.branoro.annto.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.branoro.bean.ApplicationBean_;
import com.branoro.bean.PluginBean_;
import com.branoro.database.ModuleDao_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnntoH5Bean_
    extends AnntoH5Bean
{

    private Context context_;
    private static AnntoH5Bean_ instance_;

    private AnntoH5Bean_(Context context) {
        context_ = context;
    }

    /**
     * Lazily creates the single instance from the application context; the global
     * OnViewChangedNotifier is set to null during init_ and restored afterwards.
     */
    public static AnntoH5Bean_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AnntoH5Bean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Fields are filled before afterInject is called, so the bean is fully wired when its hook
     * runs.
     */
    private void init_() {
        mModuleDao = ModuleDao_.getInstance_(context_);
        applicationBean = ApplicationBean_.getInstance_(context_);
        mPluginBean = PluginBean_.getInstance_(context_);
        context = context_;
        afterInject();
    }

    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Posts the base implementation to the main looper, so the call returns at once, even on the
     * main thread, and the activity starts later.
     */
    @Override
    public void goToModuleWeb(final String identifier) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AnntoH5Bean_.super.goToModuleWeb(identifier);
            }


        }
        );
    }

}
