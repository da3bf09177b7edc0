package com.dorrelix.rxtools;

public class RxDataUtils {

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isNullString(String str) {
        return str == null || str.trim().length() == 0;
    }
}
