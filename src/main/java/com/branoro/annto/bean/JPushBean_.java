/*
 * Builds the single JPushBean instance on first use, filling its resource string and the beans it
 * depends on from the application context, then running afterInject. getInstance_ creates the
 * instance only on the first call; later calls return the same object whatever context is passed.
 */
package com.branoro.annto.bean;

import android.content.Context;
import android.content.res.Resources;

import com.branoro.annto.AnntoApplication_;
import com.branoro.annto.R;
import com.branoro.bean.PluginBean_;
import com.branoro.bean.RyConfigBean_;
import com.branoro.database.MessageDao_;
import com.branoro.database.ModuleDao_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JPushBean_
    extends JPushBean
{

    private static JPushBean_ instance_;
    private Context context_;

    private JPushBean_(Context context) {
        context_ = context;
    }

    public static JPushBean_ getInstance_(Context context) {
        if (instance_ == null) {
            // Takes the current view-change notifier out while the bean is built and puts it back
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Holds the application context, so the singleton does not keep an activity alive.
            instance_ = new JPushBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        Resources resources_ = context_.getResources();
        base_appkey = resources_.getString(R.string.base_appkey);
        mApplication = AnntoApplication_.getInstance();
        messageDao = MessageDao_.getInstance_(context_);
        pluginBean = PluginBean_.getInstance_(context_);
        configBean = RyConfigBean_.getInstance_(context_);
        mRyConfigBean = RyConfigBean_.getInstance_(context_);
        moduleDao = ModuleDao_.getInstance_(context_);
        context = context_;
        // Runs last, after every field is set, so the bus registration and map clearing see a
        // fully wired bean.
        afterInject();
    }

}
