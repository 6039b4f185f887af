/*
 * Stand-in for the Rooyee storage library (not served by any registry): the app's folders.
 */
package com.rooyeetone.unicorn.storage.interfaces;

import java.io.File;

public interface RyDirectory {
    /**
     * Where cached files go, or null when there is no such folder.
     */
    File getCacheDir();
}
