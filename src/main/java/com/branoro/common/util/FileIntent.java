package com.branoro.common.util;

import android.webkit.MimeTypeMap;

import java.io.File;

public class FileIntent {
    /**
     * The MIME type for the file's extension, or any type when it is unknown.
     */
    public static String getMIMEType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type == null ? "*/*" : type;
    }
}
