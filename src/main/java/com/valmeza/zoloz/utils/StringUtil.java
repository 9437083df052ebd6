package com.valmeza.zoloz.utils;

public class StringUtil {
    // null, empty or only white space
    public static boolean isBlank(String s) {
        // trim drops characters up to U+0020, so "\t \n" counts as blank.
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNull(Object o) {
        return o == null;
    }
}
