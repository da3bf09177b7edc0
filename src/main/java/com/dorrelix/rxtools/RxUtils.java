package com.dorrelix.rxtools;

import android.content.Context;

/**
 * Holds the application context for the rxtools helpers.
 */
public class RxUtils {
    private static Context context;

    public static void init(Context context) {
        RxUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
