/*
 * Adapter subclass that loads its strings, inflater and data-access fields from a context, then
 * routes calls by thread: the two refresh methods always end up on the main thread, while
 * handleData always runs on a BackgroundExecutor worker. The refresh overrides can therefore be
 * called from any thread, including from inside a background handleData task.
 */
package com.branoro.annto.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import com.branoro.annto.R;
import com.branoro.bean.ApplicationBean_;
import com.branoro.database.MessageDao_;
import com.branoro.database.ModuleDao_;
import com.branoro.model.MessageInfo;
import com.branoro.model.ModuleInfo;

import org.androidannotations.api.BackgroundExecutor;

public final class MessageAdapter_ extends MessageAdapter {
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread created
     * the adapter.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private Context context_;

    private MessageAdapter_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Returns a new adapter on every call; unlike the bean classes, no instance is shared.
     */
    public static MessageAdapter_ getInstance_(Context context) {
        return new MessageAdapter_(context);
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        push_wallet = resources_.getString(R.string.push_wallet);
        push_sys = resources_.getString(R.string.push_sys);
        inflater = (LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        moduleDao = ModuleDao_.getInstance_(context_);
        applicationBean = ApplicationBean_.getInstance_(context_);
        messageDao = MessageDao_.getInstance_(context_);
        context = context_;
        afterInject();
    }

    /**
     * Swaps in the new context and reruns init_, so the strings, inflater, DAO fields and
     * afterInject are all redone against it.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void refresModule(final MessageInfo item, final ModuleInfo module, final ViewHolder holder) {
        // Runs inline when already on the main thread; posting would defer the update to a later
        // turn of the message loop.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.refresModule(item, module, holder);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    MessageAdapter_.super.refresModule(item, module, holder);
                }
            });
        }
    }

    @Override
    public void refreshNum(final long num, final ViewHolder holder) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.refreshNum(num, holder);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    MessageAdapter_.super.refreshNum(num, holder);
                }
            });
        }
    }

    @Override
    public void handleData(final MessageInfo item, final ViewHolder holder) {
        // Queued with zero delay, so the call returns before the data is handled.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MessageAdapter_.super.handleData(item, holder);
                } catch (Throwable e) {
                    // Throwables from the worker are passed to the default uncaught-exception
                    // handler, so failures reach the same place as crashes on other threads.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
