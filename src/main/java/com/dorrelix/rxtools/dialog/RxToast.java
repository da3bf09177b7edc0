package com.dorrelix.rxtools.dialog;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dorrelix.rxtools.RxUtils;

/**
 * Short toasts with the context given to RxUtils.init. Safe to call from any thread: off the main
 * thread the toast is posted to it.
 */
public class RxToast {

    public static void showToast(final String msg) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RxUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
