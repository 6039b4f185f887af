/*
 * Singleton holder that creates the DAO once and hands it the application context, which getDao
 * needs to build its database helper.
 */
package com.branoro.annto.database;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlarmDao_
    extends AlarmDao
{

    private Context context_;
    private static AlarmDao_ instance_;

    private AlarmDao_(Context context) {
        context_ = context;
    }

    /**
     * The first call wins; later calls return the same instance whatever context they pass.
     */
    public static AlarmDao_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AlarmDao_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
    }

}
