/*
 * Builds the attachment helper once per process, wires in its download service, application helper
 * and context, then runs its post-injection setup.
 */
package com.branoro.bean;

import android.app.DownloadManager;
import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AttachmentBean_
    extends AttachmentBean {

    private static AttachmentBean_ instance_;
    private Context context_;

    private AttachmentBean_(Context context) {
        context_ = context;
    }

    public static AttachmentBean_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is set aside during construction and restored
            // afterwards, so building the bean leaves it unchanged.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Holding the application context keeps the long-lived singleton from holding a
            // caller's Activity.
            instance_ = new AttachmentBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        downloadManager = ((DownloadManager) context_.getSystemService(Context.DOWNLOAD_SERVICE));
        mApplicationBean = ApplicationBean_.getInstance_(context_);
        context = context_;
        // Runs last, so downloadIdSet is created only after every injected field is set.
        afterInject();
    }

}
