/*
 * Drives the main screen as Robolectric builds it: a click on the third tab is expected to show a
 * toast, and a click on the share entry is expected to place a ModuleWebFragment_ in the fragment
 * container with the driver module's identifier and "main" as its origin.
 */
package com.branoro.annto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.branoro.annto.AppTestSupport;
import com.branoro.annto.R;
import com.branoro.annto.fragment.ModuleWebFragment_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivity1Test extends AppTestSupport {

    /** the third tab toasts; the share entry puts the driver module into the container. */
    @Test
    public void tabToastsAndShareOpensTheDriverModule() {
        MainActivity1_ activity = Robolectric.buildActivity(MainActivity1_.class).setup().get();
        activity.findViewById(R.id.layout_home_tab3).performClick();
        assertEquals("click me?", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_common_share).performClick();
        // The fragment transaction is committed asynchronously, so the main looper is idled before
        // the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
        assertTrue(fragment instanceof ModuleWebFragment_);
        assertEquals("main", fragment.getArguments().getString("from"));
        assertEquals("com.branoro.msd.logisticsDriver", fragment.getArguments().getString("identifier"));
    }
}
