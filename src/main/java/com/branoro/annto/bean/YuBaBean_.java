/*
 * Singleton subclass of the YuBa bean that wires the message and module DAOs, the login and plugin
 * beans and the application on first access. It runs receiveMessage on a background executor, so
 * whatever is done with an incoming message string happens off the caller's thread.
 */
package com.branoro.annto.bean;

import android.content.Context;

import com.branoro.annto.AnntoApplication_;
import com.branoro.bean.PluginBean_;
import com.branoro.database.MessageDao_;
import com.branoro.database.ModuleDao_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class YuBaBean_ extends YuBaBean {
    /**
     * Built once on the first getInstance_ call from the application context; there is no
     * main-thread handler because no method here posts to the UI thread.
     */
    private static YuBaBean_ instance_;

    private Context context_;

    private YuBaBean_(Context context) {
        context_ = context;
    }

    public static YuBaBean_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new YuBaBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mApplication = AnntoApplication_.getInstance();
        messageDao = MessageDao_.getInstance_(context_);
        mLoginBean = AnntoLoginBean_.getInstance_(context_);
        pluginBean = PluginBean_.getInstance_(context_);
        moduleDao = ModuleDao_.getInstance_(context_);
        context = context_;
        afterInject();
    }

    @Override
    public void receiveMessage(final String messageString) {
        // Returns at once, before the message is handled, so callers cannot rely on the message
        // being processed when the call returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    YuBaBean_.super.receiveMessage(messageString);
                } catch (Throwable e) {
                    // A failure while handling the message goes to the default uncaught-exception
                    // handler, not to the caller.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
