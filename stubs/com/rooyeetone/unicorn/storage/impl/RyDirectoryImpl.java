/*
 * Stand-in for the Rooyee storage library (not served by any registry): the app's folders on
 * external storage.
 */
package com.rooyeetone.unicorn.storage.impl;

import android.content.Context;

import com.rooyeetone.unicorn.storage.interfaces.RyDirectory;

import java.io.File;

public class RyDirectoryImpl implements RyDirectory {
    private final Context context;

    public RyDirectoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public File getCacheDir() {
        return context.getExternalCacheDir();
    }
}
