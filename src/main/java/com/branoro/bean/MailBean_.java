/*
 * Builds one MailBean on the application context and injects the shared AttachmentBean before
 * afterInject runs.
 */
package com.branoro.bean;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MailBean_
    extends MailBean
{

    private Context context_;
    private static MailBean_ instance_;

    private MailBean_(Context context) {
        context_ = context;
    }

    public static MailBean_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MailBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // The singleton AttachmentBean, so every module's downloads go through one instance.
        attachmentBean = AttachmentBean_.getInstance_(context_);
        context = context_;
        afterInject();
    }

}
