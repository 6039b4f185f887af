/*
 * Keeps one MessageDao for the process, made on the first getInstance_ call and bound to the
 * application context. init_ only sets that context, since getDao reaches the database through the
 * application's helper.
 */
package com.branoro.database;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageDao_
    extends MessageDao
{

    private Context context_;
    private static MessageDao_ instance_;

    private MessageDao_(Context context) {
        context_ = context;
    }

    public static MessageDao_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MessageDao_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        context = context_;
    }

}
