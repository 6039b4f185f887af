package com.branoro.bean;

import android.webkit.CookieManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Attachments that the mail, to-do and schedule modules download.
 */
@EBean(scope = EBean.Scope.Singleton)
public class MailBean extends BaseBean {
    @Bean
    AttachmentBean attachmentBean;

    /**
     * Downloads with the web view's cookies for that URL, named by the Content-Disposition.
     */
    public void downloadAttachment(String url, String userAgent, String contentDisposition) {
        attachmentBean.downloadFile(url, CookieManager.getInstance().getCookie(url), contentDisposition);
    }
}
