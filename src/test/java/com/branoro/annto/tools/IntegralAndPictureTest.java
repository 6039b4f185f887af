package com.branoro.annto.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.util.Base64;

import com.branoro.annto.R;
import com.branoro.annto.rest.result.SaveOnWayResult;
import com.branoro.tool.PicBase64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.SequenceInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntegralAndPictureTest {

    /** points map to the five level icons, lowest band first. */
    @Test
    public void pointsPickTheLevelIcon() {
        double[] points = {Double.NaN, -5, 0, 99.9, 100, 250, 499, 500, 10000};
        int[] icons = {R.drawable.annto_ic_v1, R.drawable.annto_ic_v1, R.drawable.annto_ic_v1, R.drawable.annto_ic_v1,
                R.drawable.annto_ic_v2, R.drawable.annto_ic_v3, R.drawable.annto_ic_v4, R.drawable.annto_ic_v5, R.drawable.annto_ic_v5};
        for (int i = 0; i < points.length; i++) {
            assertEquals("points " + points[i], icons[i], IntegralUtils.getIntegralIcon(points[i]).intValue());
        }
        assertEquals(R.drawable.annto_ic_v1, IntegralUtils.getIntegralIconDefault().intValue());
    }

    /** a picture is read from a file path or a content Uri and given as Base64. */
    @Test
    public void pictureIsReadAsBase64() throws Exception {
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(picture);
        out.close();
        String expected = Base64.encodeToString(picture, Base64.NO_WRAP);
        assertEquals(expected, PicBase64.readFile(RuntimeEnvironment.getApplication(), file.getPath()));

        Uri uri = Uri.parse("content://media/external/images/7");
        // The stream counts only its first part as available.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri,
                new SequenceInputStream(new ByteArrayInputStream(picture, 0, 3), new ByteArrayInputStream(picture, 3, 4)));
        assertEquals(expected, PicBase64.readFile(RuntimeEnvironment.getApplication(), uri.toString()));

        assertEquals("/sdcard/a.jpg", PicBase64.getRealPath("file:///sdcard/a.jpg?w=100"));
        assertEquals("media/external/images/7", PicBase64.getRealPath(uri.toString()));
    }

    @Test
    public void onlyANonZeroResultAllowsSavingOnTheWay() {
        SaveOnWayResult result = new SaveOnWayResult();
        assertFalse(result.canSaveOnWay());
        result.setResult("0");
        assertFalse(result.canSaveOnWay());
        result.setResult("");
        assertFalse(result.canSaveOnWay());
        result.setResult("1");
        assertTrue(result.canSaveOnWay());
    }
}
