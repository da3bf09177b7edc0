package com.dorrelix.mvp.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads values from the library's own SharedPreferences file.
 */
public class SharedPref {
    private static final String FILE_NAME = "dorrelix_pref";
    private final SharedPreferences sp;

    private SharedPref(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Not cached: the context keeps the preferences object itself, and a new application context
     * (a new process, or a new test) gets its own file.
     */
    public static SharedPref getInstance(Context context) {
        return new SharedPref(context);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
