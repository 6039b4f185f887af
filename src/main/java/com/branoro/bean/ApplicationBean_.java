package com.branoro.bean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Builds one ApplicationBean on the application context and makes both showToast methods run on
 * the main thread, directly when already there and posted otherwise.
 */
public final class ApplicationBean_
    extends ApplicationBean
{

    private Context context_;
    private static ApplicationBean_ instance_;
    /**
     * Main-looper handler that toasts from other threads are posted to.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private ApplicationBean_(Context context) {
        context_ = context;
    }

    public static ApplicationBean_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context, so toasts work from any caller and no Activity is
            // held.
            instance_ = new ApplicationBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
        afterInject();
    }

    @Override
    public void showToast(final int resId) {
        // Shown at once on the main thread; from another thread the toast is posted and shows
        // later, in posting order.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showToast(resId);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    ApplicationBean_.super.showToast(resId);
                }
            });
        }
    }

    @Override
    public void showToast(final String text) {
        // Same thread rule as the resource-id overload.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showToast(text);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    ApplicationBean_.super.showToast(text);
                }
            });
        }
    }

}
