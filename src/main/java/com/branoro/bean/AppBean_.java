/*
 * Builds one AppBean on the application context, injects the application and the ModuleDao
 * singleton, then runs afterInject. loadApp is moved onto the BackgroundExecutor, so callers never
 * wait for the network or the database.
 */
package com.branoro.bean;

import android.content.Context;

import com.branoro.annto.AnntoApplication_;
import com.branoro.database.ModuleDao_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppBean_
    extends AppBean
{

    private Context context_;
    /**
     * The single shared instance, built on the first getInstance_ call.
     */
    private static AppBean_ instance_;

    private AppBean_(Context context) {
        context_ = context;
    }

    public static AppBean_ getInstance_(Context context) {
        if (instance_ == null) {
            // No notifier is current while the bean is built, so it cannot register as a view
            // listener of whatever is being created.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept, so the singleton never holds an Activity.
            instance_ = new AppBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        application = AnntoApplication_.getInstance();
        moduleDao = ModuleDao_.getInstance_(context_);
        context = context_;
        // Runs last, once every injected field is set.
        afterInject();
    }

    @Override
    public void loadApp() {
        // Returns at once; the download and store run on an executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    AppBean_.super.loadApp();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
