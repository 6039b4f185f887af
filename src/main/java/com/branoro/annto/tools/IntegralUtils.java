/*
 * Maps an integral score to one of five level icons, and gives the first icon as the default.
 */
package com.branoro.annto.tools;

import com.branoro.annto.R;

public class IntegralUtils {
    private static final Integer[] iconIds = new Integer[]{
            R.drawable.annto_ic_v1,
            R.drawable.annto_ic_v2,
            R.drawable.annto_ic_v3,
            R.drawable.annto_ic_v4,
            R.drawable.annto_ic_v5
    };

    /**
     * Scores are banded as below 100, 100–199, 200–299, 300–499 and 500 or more, e.g. 250 gives
     * the third icon. Zero, negatives and NaN fail every range test and get the first icon.
     */
    public static Integer getIntegralIcon(double integral) {
        Integer result = null;
        if (integral > 0 && integral < 100) {
            result = iconIds[0];
        } else if (integral >= 100 && integral < 200) {
            result = iconIds[1];
        } else if (integral >= 200 && integral < 300) {
            result = iconIds[2];
        } else if (integral >= 300 && integral < 500) {
            result = iconIds[3];
        } else if (integral >= 500) {
            result  = iconIds[4];
        } else {//0分
            result = iconIds[0];
        }
        return result;
    }

    public static Integer getIntegralIconDefault() {
        return iconIds[0];
    }
}
