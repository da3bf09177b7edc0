package com.dorrelix.mvp.router;

import android.app.Activity;
import android.content.Intent;

/**
 * Builds an explicit intent with extras and starts it from the given activity.
 */
public class Router {
    private final Activity from;
    private final Intent intent = new Intent();

    private Router(Activity from) {
        this.from = from;
    }

    public static Router newIntent(Activity from) {
        return new Router(from);
    }

    public Router to(Class<?> to) {
        intent.setClass(from, to);
        return this;
    }

    public Router putInt(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public Router putLong(String key, long value) {
        intent.putExtra(key, value);
        return this;
    }

    public Router putString(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public void launch() {
        from.startActivity(intent);
    }
}
