package com.branoro.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;
import android.util.Pair;

import com.branoro.annto.AppTestSupport;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class AttachmentBeanTest extends AppTestSupport {
    private AttachmentBean bean;
    private DownloadManager manager;
    private ShadowDownloadManager downloads;

    @Before
    public void takeDownloadIdZero() {
        bean = AttachmentBean_.getInstance_(app);
        manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        downloads = shadowOf(manager);
        // The download manager's ids start at 0 here; real ones start at 1.
        manager.enqueue(new DownloadManager.Request(Uri.parse("http://other.test/x.zip")));
    }

    private String title(long id) {
        return shadowOf(downloads.getRequest(id)).getTitle().toString();
    }

    /** a mail attachment is named by its Content-Disposition, the encoded form too, and sent with the cookie. */
    @Test
    public void downloadsAreNamedAndTracked() throws Exception {
        String encoded = Base64.encodeToString("\u62a5\u8868.xls".getBytes("UTF-8"), Base64.NO_WRAP);
        bean.downloadFile("http://mail.test/att?id=1", "sid=42", "attachment; filename=\"=?UTF8?B?" + encoded + "?=\"");
        assertEquals("\u62a5\u8868.xls", title(1));
        assertEquals("Downloading \u62a5\u8868.xls", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(downloads.getRequest(1)).getRequestHeaders().contains(Pair.create("Cookie", "sid=42")));
        assertTrue(bean.isValidDownloadId(1));
        assertFalse(bean.isValidDownloadId(0));

        bean.downloadFile("http://mail.test/att?id=2", null, "attachment; filename=\"plan.doc\"");
        assertEquals("plan.doc", title(2));
        bean.downloadFile("http://mail.test/att?id=3", null, "inline");
        assertEquals("UnKnownFile", title(3));
        bean.downloadFile("http://files.test/doc/route.pdf");
        assertEquals("route.pdf", title(4));
        bean.downloadFile("http://mail.test/att?id=5", null, "attachment; filename=notes.txt");
        assertEquals("notes.txt", title(5));
        bean.downloadFile("", null, "attachment; filename=\"x\"");
        assertEquals(6, downloads.getRequestCount());
    }

    @Test
    public void aFailedDownloadIsDroppedAndACompletedOneOpened() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bean.downloadFile("http://mail.test/att?id=1", null, "attachment; filename=\"a.pdf\"");
        shadowOf(downloads.getRequest(1)).setStatus(DownloadManager.STATUS_FAILED);
        bean.queryDownloadStatus(activity, 1);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" failed"));
        assertEquals(1, downloads.getRequestCount());
        assertFalse(bean.isValidDownloadId(1));

        bean.downloadFile("http://mail.test/att?id=2", null, "attachment; filename=\"b.pdf\"");
        shadowOf(downloads.getRequest(2)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(2));
        cursor.moveToFirst();
        File file = new File(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)));
        cursor.close();
        assertTrue(file.createNewFile());
        try {
            bean.queryDownloadStatus(activity, 2);
            assertTrue(ShadowToast.getTextOfLatestToast().contains(file.getPath()));
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(file.getAbsolutePath(), open.getData().getPath());
        } finally {
            file.delete();
        }
    }
}
