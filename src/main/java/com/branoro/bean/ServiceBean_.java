/*
 * Holds the one ServiceBean instance and wires its application and both DAO singletons before
 * afterInject, so that hook sees them. It also moves loadService onto BackgroundExecutor instead
 * of the calling thread.
 */
package com.branoro.bean;

import android.content.Context;

import com.branoro.annto.AnntoApplication_;
import com.branoro.database.MessageDao_;
import com.branoro.database.ServiceSubscribeDao_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ServiceBean_
    extends ServiceBean
{

    private Context context_;
    private static ServiceBean_ instance_;

    private ServiceBean_(Context context) {
        context_ = context;
    }

    public static ServiceBean_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context, so the singleton holds on to no activity.
            instance_ = new ServiceBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        application = AnntoApplication_.getInstance();
        serviceSubscribeDao = ServiceSubscribeDao_.getInstance_(context_);
        messageDao = MessageDao_.getInstance_(context_);
        context = context_;
        afterInject();
    }

    @Override
    public void loadService() {
        // Returns at once; the outcome arrives only as the event the superclass posts.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ServiceBean_.super.loadService();
                } catch (Throwable e) {
                    // A throw from the load, including a rethrown REST error, goes to the default
                    // uncaught-exception handler, and no event is posted in that case.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
