package com.branoro.common.util;

import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    /**
     * True when the text holds a Chinese character.
     */
    public static boolean isChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }
}
