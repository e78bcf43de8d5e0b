package com.umeng.socialize.utils;

/**
 * Part of the plain stand-in for the Umeng social sharing service: its log helper, writing to the
 * Android log.
 */
public final class Log {

    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
