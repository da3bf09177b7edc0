package com.vellafen.rental.view.order;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellafen.rental.AppTestCase;
import com.vellafen.rental.R;
import com.vellafen.rental.net.Api;
import com.vellafen.rental.utils.UtilPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests the rental confirm screen against the test backend. openConfirm starts the screen with the
 * extras a car's details screen passes, and commit submits the order and returns the pay popup.
 * The tests check the shown order and the price worked out with or without a deposit. They also
 * cover payment: with and without Alipay installed, when Alipay answers unpaid, and when the
 * backend already knows the order was paid.
 */
public class OrderConfirmTest extends AppTestCase {
    private static final String NEW_USER = "13900139000";

    /** The screen as CarDetailsActivity's commit opens it, once the info reply has filled it. */
    private static OrderConfirmActivity openConfirm(long carId, String title, String price, String timeSlot) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)
                .putExtra("goodsId", carId)
                .putExtra("timeSlot", timeSlot)
                .putExtra("starttime", "2024-01-01")
                .putExtra("endtime", "2024-03-01")
                .putExtra("storeId", 2L)
                .putExtra("shop_address", "上海市徐汇区漕溪北路88号")
                .putExtra("picUrl", "/img/car" + carId + ".jpg")
                .putExtra("carTitle", title)
                .putExtra("carPrice", price);
        OrderConfirmActivity activity = open(OrderConfirmActivity.class, intent);
        // The screen is usable once the pay price shows, so the checks after this see the filled
        // values.
        waitUntil(() -> text(activity, R.id.tv_pay_price).length() > 0);
        return activity;
    }

    /** Taps submit and waits for the pay popup. */
    private static PopupWindow commit(OrderConfirmActivity activity) {
        click(activity, R.id.tv_commit);
        waitForToast("订单提交成功");
        // The application shadow's latest popup is the pay popup that the commit just showed.
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pw.isShowing());
        return pw;
    }

    private static String latestTradeNo(String mobile) {
        // Status "1" lists only this number's unpaid orders, newest first, so row 0 is the order
        // the last commit created.
        return Api.getNetService().orderList("1", mobile).blockingFirst().getRows().get(0).getOrderId();
    }

    @Test
    public void confirmShowsOrderAndPaidAnswerOpensCommitSuccess() {
        register(NEW_USER);
        // This is the same name the backend gives this number, from its last four digits, so
        // tv_name matches whichever source the screen reads.
        UtilPreference.saveString(RuntimeEnvironment.getApplication(), "USERNAME", "用户9000");
        OrderConfirmActivity activity = openConfirm(1, "大众朗逸", "2800", "两个月");
        assertEquals("租车确认", text(activity, R.id.tv_header));
        assertEquals("用户9000", text(activity, R.id.tv_name));
        assertEquals(NEW_USER, text(activity, R.id.tv_phone));
        assertEquals("大众朗逸", text(activity, R.id.tv_car_name));
        assertEquals("￥2800/月", text(activity, R.id.tv_car_price));
        assertEquals("2024-01-01——2024-03-01", text(activity, R.id.tv_date));
        assertEquals("共两个月", text(activity, R.id.tv_day_num));
        assertEquals("上海市徐汇区漕溪北路88号", text(activity, R.id.tv_address));
        // No deposit yet: rent plus the 1000 deposit.
        assertEquals("￥5600.0", text(activity, R.id.tv_goods_price));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_deposit).getVisibility());
        // The rent is 2800 × 2 months = 5600.0, and the 1000 deposit makes 6600.0.
        assertEquals("￥6600.0", text(activity, R.id.tv_total_price));
        assertEquals("￥6600.0", text(activity, R.id.tv_pay_price));

        ImageView insurance = activity.findViewById(R.id.iv_insurance);
        // The insurance row toggles: the first tap selects it and the second clears it, as the
        // icon's resource id shows.
        click(activity, R.id.ll_insurance);
        assertEquals(R.mipmap.img_select, shadowOf(insurance.getDrawable()).getCreatedFromResId());
        click(activity, R.id.ll_insurance);
        assertEquals(R.mipmap.img_unselect, shadowOf(insurance.getDrawable()).getCreatedFromResId());

        PopupWindow pw = commit(activity);
        assertEquals("￥6600.0", ((TextView) pw.getContentView().findViewById(R.id.tv_pw_price)).getText().toString());
        // The new order reaches the backend carrying the car's name.
        assertEquals("大众朗逸", Api.getNetService().orderList("1", NEW_USER).blockingFirst().getRows().get(0).getName());
        installAlipay();
        // payPaid is the AppTestCase helper that completes the payment from the popup.
        payPaid(pw, activity);
        assertFalse(pw.isShowing());
        assertEquals("支付成功", toast());
        assertEquals(OrderCommitSuccessActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void depositUserPaysRentOnly() {
        signIn(DEPOSIT_USER);
        OrderConfirmActivity activity = openConfirm(2, "丰田卡罗拉", "3200", "三个月");
        // The rent is 3200 × 3 months = 9600.0; with a deposit already held, no deposit row is
        // shown and the total equals the rent.
        assertEquals("￥9600.0", text(activity, R.id.tv_goods_price));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_deposit).getVisibility());
        assertEquals("￥9600.0", text(activity, R.id.tv_total_price));
        assertEquals("￥9600.0", text(activity, R.id.tv_pay_price));

        // a profile the server refuses: its message, and the screen stays up
        signIn("13900000000");
        // Opened without extras for a number the backend has no user for; its info request fails
        // with the backend's message.
        OrderConfirmActivity unknown = open(OrderConfirmActivity.class);
        waitForToast("用户不存在");
        assertFalse(unknown.isFinishing());
    }

    @Test
    public void payNeedsAlipayThenAsksTheServerByTradeNumber() {
        register(NEW_USER);
        OrderConfirmActivity activity = openConfirm(1, "大众朗逸", "2800", "两个月");
        PopupWindow pw = commit(activity);
        click(pw.getContentView().findViewById(R.id.btn_commit));
        assertEquals("请先安装支付宝", toast());
        assertTrue(pw.isShowing());
        click(pw.getContentView().findViewById(R.id.iv_close));
        assertFalse(pw.isShowing());

        // Alipay answers unpaid and the server has no notice: the screen stays.
        installAlipay();
        // Each commit creates a new order in the backend, so this order is still unpaid and the
        // check by trade number answers 未支付.
        pw = commit(activity);
        click(pw.getContentView().findViewById(R.id.btn_commit));
        waitForToast("未支付");
        assertFalse(activity.isFinishing());
        assertNull(nextStarted(activity));

        // A new order whose payment the server has heard of: the check by its number succeeds.
        pw = commit(activity);
        // Marks the order just created as paid before paying, so the backend's check by open id,
        // which for these orders equals the trade number, succeeds.
        backend.markPaid(latestTradeNo(NEW_USER));
        click(pw.getContentView().findViewById(R.id.btn_commit));
        waitUntil(activity::isFinishing);
        assertEquals(OrderCommitSuccessActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
