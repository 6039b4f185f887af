/*
 * Downloads attachments through the system DownloadManager and reacts when they finish. Each
 * downloadFile call works out a file name, shows a start toast, queues a request saved to the
 * public Downloads folder with an optional Cookie header, and records the returned id in
 * downloadIdSet. Callers can later pass an id to isValidDownloadId to check it was queued here,
 * then to queryDownloadStatus, which reports a failure or opens a finished file in a viewer. The
 * set is created in afterInject, so both download methods need injection to have run first.
 */
package com.branoro.bean;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;

import com.branoro.common.log.FxLog;
import com.branoro.common.util.Base64Util;
import com.branoro.core.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeUtility;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;

@EBean(scope = EBean.Scope.Singleton)
public class AttachmentBean extends BaseBean {

  /**
   * Joins the base name and the sequence number in names built by chooseUniqueFilename, e.g.
   * "report-1.pdf".
   */
  private static final String FILENAME_SEQUENCE_SEPARATOR = "-";
  /**
   * Seeded from uptime and shared by every call; it supplies the random steps between candidate
   * sequence numbers.
   */
  private static final Random random = new Random(SystemClock.uptimeMillis());
  /**
   * Ids of downloads queued by this singleton; an id leaves the set only when its download is seen
   * to fail.
   */
  Set<Long> downloadIdSet;
  @SystemService
  DownloadManager downloadManager;
  @Bean
  ApplicationBean mApplicationBean;
  /**
   * Matches one RFC 2047 encoded word, =?charset?encoding?text?=, capturing the three parts;
   * decode uses it.
   */
  private final String ENCODED_PART_REGEX_PATTERN = "=\\?([^?]+)\\?([^?]+)\\?([^?]+)\\?=";


  @Override
  @AfterInject
  protected void afterInject() {
    super.afterInject();
    downloadIdSet = new HashSet<>();
  }


  /**
   * Uses the cookie it is given and takes the name from the Content-Disposition header; an empty
   * url does nothing, with no toast and no request.
   */
  public void downloadFile(String url, String cookie, String contentDisposition) {
    if (!TextUtils.isEmpty(url)) {
      String fileName = getRemoteFileName(contentDisposition);
      mApplicationBean.showToast(String.format(context.getString(R.string.attachment_download_begin), fileName));
      Uri uri = Uri.parse(url);
      DownloadManager.Request request = new DownloadManager.Request(uri);
      request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
      request.setTitle(fileName);
      // Notification visibility can only be set from Honeycomb on; VISIBLE shows the notification
      // while the download runs.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
      }
      request.setVisibleInDownloadsUi(true);
      // The toast, the notification title and the saved file all use the same derived name.
      request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
      if (!TextUtils.isEmpty(cookie)) {
        request.addRequestHeader("Cookie", cookie);
      }
      // Keeping the id lets isValidDownloadId later tell this bean's downloads apart from any
      // others.
      long downloadId = downloadManager.enqueue(request);
      downloadIdSet.add(downloadId);
    }
  }

  public void downloadFile(String url) {

    if (!TextUtils.isEmpty(url)) {
      Uri uri = Uri.parse(url);
      String fileName = uri.getLastPathSegment();

      mApplicationBean.showToast(String.format(context.getString(R.string.attachment_download_begin), fileName));

      DownloadManager.Request request = new DownloadManager.Request(uri);
      request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
      request.setTitle(fileName);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
      }
      request.setVisibleInDownloadsUi(true);

      request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);


      String cookie = CookieManager.getInstance().getCookie(uri.getHost());
      if (!TextUtils.isEmpty(cookie)) {
        request.addRequestHeader("Cookie", cookie);
      }
      long downloadId = downloadManager.enqueue(request);
      downloadIdSet.add(downloadId);
    }


  }

  public boolean isValidDownloadId(long downloadId) {
    // True only for a positive id that this bean queued and still tracks.
    return downloadIdSet.contains(downloadId) && downloadId > 0;
  }

  /**
   * Looks up one download and acts on its status; only failed and successful states do anything,
   * so pending, running or paused downloads are ignored. Any exception, such as a missing viewer
   * app, is logged and the cursor is still closed.
   */
  public void queryDownloadStatus(Activity activity, long downloadId) {
    DownloadManager.Query query = new DownloadManager.Query();
    query.setFilterById(downloadId);

    Cursor c = null;
    try {
      c = downloadManager.query(query);
      // An id the manager no longer knows gives an empty cursor, and nothing happens.
      if (c.moveToFirst()) {
        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int status = c.getInt(columnIndex);

        int columnIndex2 = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
        String filePath = c.getString(columnIndex2);
        switch (status) {

          case DownloadManager.STATUS_FAILED:
            try {
              // A download that fails before its file exists has no local name; its title names it.
              String fileName = filePath != null ? new File(filePath).getName() : c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
              mApplicationBean.showToast(String.format(context.getString(R.string.attachment_download_failed), fileName));
              // The failed entry is removed from the manager and untracked, so isValidDownloadId
              // rejects its id from then on.
              downloadManager.remove(downloadId);
              downloadIdSet.remove(downloadId);
            } catch (Exception e) {
              FxLog.e(e.getLocalizedMessage());
            }
            break;
          case DownloadManager.STATUS_SUCCESSFUL:
            File file = new File(filePath);
            // Nothing is shown or opened if the file was moved or deleted after completing.
            if (file.exists()) {
              String tips = String.format(context.getString(R.string.attachment_download_successfully), file.getName(), file.getPath());
              mApplicationBean.showToast(tips);
              Intent intent = new Intent(Intent.ACTION_VIEW);
              // The viewer is chosen by extension: ".../Download/a.pdf" gives "pdf" and so
              // application/pdf, while an unknown extension gives a null type.
              String extension = getExtensionName(filePath);
              String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
              intent.setDataAndType(Uri.fromFile(file), mimeType);
              activity.startActivity(intent);
            }
            break;

        }
      }
    } catch (Exception e) {
      FxLog.e(e.getMessage());
    } finally {
      if (c != null)
        c.close();
    }
  }


  /**
   * Returns the text after the last dot, or "" for null, empty, dotless or dot-ending names:
   * "a.tar.gz" gives "gz", "file." gives "".
   */
  private String getExtensionName(String filename) {
    if ((filename != null) && (filename.length() > 0)) {
      int dot = filename.lastIndexOf('.');
      if ((dot > -1) && (dot < (filename.length() - 1))) {
        return filename.substring(dot + 1);
      }
    }
    return "";
  }

  /**
   * Works out a name from a Content-Disposition value; a value not starting with "attachment;", or
   * one that yields no name, gives "UnKnownFile".
   */
  private String getRemoteFileName(String contentDisposition) {

    String fileName = "UnKnownFile";
    if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.startsWith("attachment;")) {
      String namePrefix = "=\"";
      if (contentDisposition.contains(namePrefix)) {
        // Takes everything after the first =" and drops the final character as the closing quote:
        // attachment; filename="a.pdf" gives a.pdf.
        fileName = contentDisposition.substring(contentDisposition.indexOf(namePrefix) + namePrefix.length(), contentDisposition.length() - 1);
      } else {
        // An unquoted name runs from the "=" to the end; with no "=" there is no name.
        fileName = contentDisposition.contains("=") ? contentDisposition.substring(contentDisposition.indexOf('=') + 1).trim() : "";
      }
      if (TextUtils.isEmpty(fileName))
        fileName = "UnKnownFile";
      else {
        try {
          // A name wrapped as =?UTF8?B?...?= has its middle Base64-decoded as UTF-8; if decoding
          // throws, the error is logged and the wrapped name is kept.
          String base64Prefix = "=?UTF8?B?";
          String base64Suffix = "?=";
          if (fileName.startsWith(base64Prefix) && fileName.endsWith(base64Suffix)) {
            String base64Filename = fileName.substring(fileName.indexOf(base64Prefix) + base64Prefix.length(), fileName.lastIndexOf(base64Suffix));
            fileName = new String(Base64Util.decode(base64Filename), "UTF-8");
          }

        } catch (Exception e) {
          FxLog.e(e.getMessage());
        }
      }
    }

    return fileName;

  }

  /**
   * The path must contain a dot. Returns it unchanged if no file exists there, otherwise inserts
   * -N before the extension and tries rising values of N until a path is free.
   */
  private String chooseUniqueFilename(String fileNamePath) {

    String filename = fileNamePath.substring(0, fileNamePath.lastIndexOf("."));
    String extension = fileNamePath.substring(fileNamePath.lastIndexOf("."));
    String fullFilename = filename + extension;


    if (new File(fullFilename).exists()) {
      // The filename already exists, so we add a sequenced suffix
      filename += FILENAME_SEQUENCE_SEPARATOR;

      int sequence = 1;

      // Loop over an increasingly large sequence number until we
      // find a free filename
      for (int magnitude = 1; magnitude < Integer.MAX_VALUE; magnitude *= 10) {
        // Nine tries per magnitude: at magnitude 1 the step is always 1, so report-1.pdf to
        // report-9.pdf are checked in order before steps of 1 to 10 begin.
        for (int iteration = 0; iteration < 9; ++iteration) {
          fullFilename = filename + sequence + extension;

          if (!new File(fullFilename).exists()) {
            // This filename is available, return immediately
            return fullFilename;
          }

          // This filename is already in use, make a new suggestion
          sequence += (random.nextInt(magnitude) + 1);
        }
      }
    }
    return fullFilename;
  }

  /**
   * Replaces each RFC 2047 encoded word in s with its text decoded by MimeUtility; with no match,
   * s is returned as it is.
   */
  private String decode(String s) {
    Pattern p = Pattern.compile(ENCODED_PART_REGEX_PATTERN);
    Matcher m = p.matcher(s);
    List<String> encodedParts = new ArrayList<String>();
    while (m.find()) {
      encodedParts.add(m.group(0));
    }
    if (encodedParts.size() > 0) {
      try {
        for (String encodedPart : encodedParts) {
          // An exception here is swallowed and ends the loop, keeping the words already replaced
          // and leaving the rest encoded.
          s = s.replace(encodedPart, MimeUtility.decodeText(encodedPart));
        }
      } catch (Exception e) {
      }
    }
    return s;
  }
}
