package com.branoro.common.config;

import android.os.Environment;

/**
 * Where the app finds its server and keeps its web modules.
 */
public class URL {
    /**
     * The push topic every installation of this app subscribes to.
     */
    public static final String APPKEY = "annto_driver";

    /**
     * The backend's root URL: the one setting that points the app at its server.
     */
    private static String serverRoot = "http://localhost:8080";

    public static String getServerRoot() {
        return serverRoot;
    }

    public static void setServerRoot(String root) {
        serverRoot = root;
    }

    /**
     * The folder, ending with a slash, that holds a module's unpacked files.
     */
    public static String getModulePath(String identifier) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/annto/modules/" + identifier + "/";
    }

    /**
     * The file URL of a module's start page.
     */
    public static String getSDFile(String identifier) {
        return "file://" + getModulePath(identifier) + "index.html";
    }
}
