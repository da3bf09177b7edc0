// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), not served here: a billing stand-in
// that takes no money. It answers unpaid ("6001"); only a test's own call to answerPaidForTest
// makes it answer paid ("9000", echoing the order's out_trade_no).
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: whether payV2 answers paid from now on.
     */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * orderInfo is the order string from the backend ("out_trade_no=...&total_amount=...").
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (!answerPaid) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
            return result;
        }
        String tradeNo = "";
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("out_trade_no=")) {
                tradeNo = Uri.decode(pair.substring("out_trade_no=".length()));
            }
        }
        result.put("resultStatus", "9000");
        result.put("result", "{\"out_trade_no\":" + JSONObject.quote(tradeNo) + "}");
        result.put("memo", "");
        return result;
    }
}
