/*
 * Replaces whatever fragment is in the container and commits, without adding the change to the
 * back stack.
 */
package com.branoro.common.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentUtil {
    public static void replaceFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().replace(containerId, fragment).commit();
    }
}
