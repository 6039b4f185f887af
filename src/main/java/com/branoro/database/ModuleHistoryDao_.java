/*
 * Provides the process-wide ModuleHistoryDao, built the first time getInstance_ is called, from
 * the caller's application context. The view notifier is cleared during setup and put back
 * afterward.
 */
package com.branoro.database;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ModuleHistoryDao_
    extends ModuleHistoryDao
{

    private Context context_;
    private static ModuleHistoryDao_ instance_;

    private ModuleHistoryDao_(Context context) {
        context_ = context;
    }

    public static ModuleHistoryDao_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ModuleHistoryDao_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Only the context needs setting, because database access goes through the application's
     * helper.
     */
    private void init_() {
        context = context_;
    }

}
