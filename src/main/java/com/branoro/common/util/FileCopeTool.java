package com.branoro.common.util;

import android.content.res.AssetManager;

import com.branoro.annto.AnntoApplication_;
import com.branoro.common.config.URL;
import com.branoro.common.log.FxLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopeTool {
    /**
     * The app's shared web files, copied into a module's folder.
     */
    private static final String WWW = "www";

    public static boolean isfileExist(String dir, String name) {
        return new File(dir, name).exists();
    }

    /**
     * Copies the app's shared web files (assets/www) into the module's folder, over older copies.
     */
    public static void copyFile(String identifier) {
        AssetManager assets = AnntoApplication_.getInstance().getAssets();
        try {
            for (String name : assets.list(WWW)) {
                InputStream in = assets.open(WWW + "/" + name);
                OutputStream out = new FileOutputStream(new File(URL.getModulePath(identifier), name));
                try {
                    copy(in, out);
                } finally {
                    in.close();
                    out.close();
                }
            }
        } catch (IOException e) {
            FxLog.e(e.getMessage());
        }
    }

    /**
     * Copies the rest of the stream; the caller closes both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
