package com.vellafen.rental.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyUtil {

    private static MoneyUtil moneyUtil;

    public static MoneyUtil getInstance() {
        if (moneyUtil == null) {
            moneyUtil = new MoneyUtil();
        }
        return moneyUtil;
    }

    /**
     * Rounds to two decimals; keepDecimals true keeps them ("1000.00"), false trims trailing
     * zeros ("1000", "99.5"). Empty or non-numeric text comes back unchanged.
     */
    public String formatPrice(String price, boolean keepDecimals) {
        if (TextUtils.isEmpty(price)) {
            return price;
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return price;
        }
        return keepDecimals ? amount.toPlainString() : amount.stripTrailingZeros().toPlainString();
    }

    /**
     * True when the Alipay app is installed.
     */
    public boolean isAliPayInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
