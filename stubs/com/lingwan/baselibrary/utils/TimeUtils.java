// Replacement for the publisher SDK's TimeUtils, which can't be had here: does the real work.
package com.lingwan.baselibrary.utils;

public class TimeUtils {
    /** Seconds since the epoch. */
    public static String unixTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
