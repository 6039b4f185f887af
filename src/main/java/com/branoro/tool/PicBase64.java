/*
 * Provides two helpers: one strips the file and content scheme text and any trailing query from a
 * path string, and one reads a local file or content URI and returns its bytes as Base64 text.
 */
package com.branoro.tool;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PicBase64 {

  /**
   *
   * @describe 获取真实路径
   */
  public static String getRealPath(final String file) {
    if (file.lastIndexOf("?") != -1) {
      final String s = file.replaceAll("file://", "").replaceAll("content://", "");
      return s.substring(0, s.lastIndexOf("?"));
    }
    return file.replaceAll("file://", "").replaceAll("content://", "");
  }

  public static String readFile(final Context context, final String filePath) throws IOException {
    final File file = new File(filePath);
    byte[] buffer;
    // A path with no existing file behind it is parsed as a URI and opened through the content
    // resolver.
    if (!file.exists()) {
      final Uri imageUri = Uri.parse(filePath);
      final InputStream inputStream = context.getContentResolver().openInputStream(imageUri);
      // available() may count only part of the stream, so it is read to its end.
      final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      final byte[] chunk = new byte[8192];
      for (int count; (count = inputStream.read(chunk)) != -1; ) {
        outputStream.write(chunk, 0, count);
      }
      buffer = outputStream.toByteArray();
      inputStream.close();
    } else {
      final FileInputStream fileInputStream = new FileInputStream(file);
      buffer = new byte[(int) file.length()];
      fileInputStream.read(buffer);
      fileInputStream.close();
    }
    // NO_WRAP gives one unbroken line with no newlines.
    return Base64.encodeToString(buffer, Base64.NO_WRAP);
  }
}
