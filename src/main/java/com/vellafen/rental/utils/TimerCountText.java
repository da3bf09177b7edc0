package com.vellafen.rental.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Keeps bnt unclickable during the countdown and makes it clickable again with the original label
 * when the countdown finishes. Built without a button, it only counts.
 */
public class TimerCountText extends CountDownTimer {

    private Button bnt;
    public TimerCountText(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public TimerCountText(long millisInFuture, long countDownInterval,Button bnt) {
        super(millisInFuture, countDownInterval);
        this.bnt = bnt;
    }

    @Override
    public void onFinish() {
        if (bnt == null) {
            return;
        }
        bnt.setClickable(true);
        bnt.setBackgroundColor(Color.WHITE);
        bnt.setTextColor(Color.parseColor("#22A2FE"));
        bnt.setText("获取验证码");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (bnt == null) {
            return;
        }
        bnt.setClickable(false);
        bnt.setBackgroundColor(Color.WHITE);
        bnt.setTextColor(Color.parseColor("#22A2FE"));
        // Integer division rounds down, so 59999 ms remaining shows as "59s重新获取".
        bnt.setText(millisUntilFinished/1000+"s重新获取");

    }

}
