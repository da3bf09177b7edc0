package com.dorrelix.mvp.log;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log with one tag.
 */
public class XLog {
    private static final String TAG = "XLog";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
