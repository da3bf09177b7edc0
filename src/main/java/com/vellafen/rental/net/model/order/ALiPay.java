/*
 * Runs an Alipay payment for a prepared order string and reports the outcome through an Android
 * Handler. pay() starts a worker thread that calls PayTask.payV2, then posts the result map as a
 * Message tagged NetService.SDK_PAY_FLAG, so the handler must check that tag and cast obj to a
 * Map<String, String>.
 */
package com.vellafen.rental.net.model.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.vellafen.rental.net.NetService;

import java.util.Map;

public class ALiPay {

    private Activity mActivity;
    private Handler mHandler;
    private String orderInfo;

    public ALiPay(Activity activity, Handler handler, String orderInfo) {
        mActivity = activity;
        mHandler = handler;
        this.orderInfo = orderInfo;
    }

    public void pay() {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo,true);

                // what = SDK_PAY_FLAG tags the message as a pay result, and obj holds the raw
                // result map.
                Message msg = new Message();
                msg.what = NetService.SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // payV2 blocks until the payment flow finishes, so it has to run off the main thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
