/*
 * Holds the one AnntoLoginBean and fills in the application, the config bean and the shared
 * AnntoBean, so onLogin stores the user where the carrier screens read it. doLogin is moved off
 * the caller's thread onto a background task.
 */
package com.branoro.annto.bean;

import android.content.Context;

import com.branoro.annto.AnntoApplication_;
import com.branoro.bean.RyConfigBean_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnntoLoginBean_
    extends AnntoLoginBean
{

    private Context context_;
    private static AnntoLoginBean_ instance_;

    private AnntoLoginBean_(Context context) {
        context_ = context;
    }

    public static AnntoLoginBean_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AnntoLoginBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        application = AnntoApplication_.getInstance();
        mRyConfigBean = RyConfigBean_.getInstance_(context_);
        // The same singleton that AnntoBean_.getInstance_ hands the screens, so setUser here is
        // seen by them.
        anntoBean = AnntoBean_.getInstance_(context_);
        context = context_;
        afterInject();
    }

    @Override
    public void doLogin(final String userid, final String password) {
        // Returns at once. The login itself runs later on a background thread, so the caller
        // learns the outcome only through what super.doLogin does, not from this call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    AnntoLoginBean_.super.doLogin(userid, password);
                } catch (Throwable e) {
                    // A failure inside the login goes to the default uncaught-exception handler
                    // rather than being dropped silently.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
