package com.dorrelix.mvp.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities in start order. It is also read from OkHttp's thread (token expiry),
 * so every method is synchronized.
 */
public class MyActivityManager {
    private static final MyActivityManager instance = new MyActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Class name of the most recently started activity still open, or "" when there is none.
     */
    public synchronized String getCurrentAct(Context context) {
        if (activities.isEmpty()) {
            return "";
        }
        return activities.get(activities.size() - 1).getClass().getName();
    }

    /**
     * Finishes every tracked activity. The finish calls run on the main thread, so this may be
     * called from any thread; activities started after this call are not touched.
     */
    public synchronized void removeAllActivity() {
        final List<Activity> toFinish = new ArrayList<>(activities);
        activities.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Activity activity : toFinish) {
                    activity.finish();
                }
            }
        });
    }
}
