/*
 * Walks the screens reached from the "mine" area: account settings, the password and phone
 * screens, the wallet with its record, recharge and withdrawal screens, and the suggest/complain
 * page. Most checks open a screen, click, then read either the intent that was fired or the screen
 * that follows it. The code-button test runs one script over four screens that share the same ids
 * for the number field and the code button, including the sixty-second countdown, which is driven
 * by idling the main looper. Small helpers read titles, tab styles, list rows and drawables.
 */
package com.vellafen.rental.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellafen.rental.AppTestCase;
import com.vellafen.rental.R;
import com.vellafen.rental.utils.TimerCountText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

public class MineScreensTest extends AppTestCase {

    @Test
    public void accountSettingsOpenInfoPasswordsAndPhone() {
        AccountSettingActivity settings = open(AccountSettingActivity.class);
        assertEquals("账户设置", text(settings, R.id.tv_header));
        click(settings, R.id.ll_info);
        assertEquals(MyInfosActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        click(settings, R.id.tv_update_pwd);
        // The change-password entry opens the pay variant of UpdatePwdActivity, and tv_open opens
        // the login variant of the same screen.
        assertPwdType(nextStarted(settings), "pay");
        click(settings, R.id.tv_open);
        assertPwdType(nextStarted(settings), "login");
        click(settings, R.id.tv_update_phone);
        assertEquals(UpdatePhoneActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }

    @Test
    public void passwordScreensTitleByTypeAndLeadOn() {
        // The type extra alone picks all three titles.
        Activity pay = open(UpdatePwdActivity.class, pwdIntent("pay"));
        assertEquals(Arrays.asList("修改支付密码", "新支付密码", "再次输入新支付密码"), titles(pay));
        Activity login = open(UpdatePwdActivity.class, pwdIntent("login"));
        assertEquals(Arrays.asList("修改密码", "新登录密码", "再次输入新登录密码"), titles(login));

        UpdatePhoneActivity phone = open(UpdatePhoneActivity.class);
        // Commit leads straight on to the next step here, with nothing typed first.
        click(phone, R.id.btn_commit);
        Activity next = follow(phone);
        assertTrue(next instanceof UpdatePhoneNextActivity);
        assertEquals("修改手机号码", text(next, R.id.tv_header));

        ForgetPwdActivity forget = open(ForgetPwdActivity.class);
        assertEquals("忘记支付密码", text(forget, R.id.tv_header));
        click(forget, R.id.btn_commit);
        // The forget screen leads on to a screen titled for setting the pay password.
        assertEquals("设置支付密码", text(follow(forget), R.id.tv_header));
    }

    @Test
    public void codeButtonsRefuseAnEmptyNumberElseCountDownSixtySeconds() {
        // All four screens use the same et_phone and btn_myphone_getcode ids, so one script covers
        // them all.
        for (Class<? extends Activity> type : Arrays.asList(UpdatePwdActivity.class, UpdatePhoneActivity.class,
                UpdatePhoneNextActivity.class, ForgetPwdActivity.class)) {
            // UpdatePwdActivity is given the login type, and the others get a plain intent.
            Activity screen = open(type, type == UpdatePwdActivity.class ? pwdIntent("login")
                    : new Intent(RuntimeEnvironment.getApplication(), type));
            Button code = screen.findViewById(R.id.btn_myphone_getcode);
            // The starting label is kept to check that a refused click leaves it untouched.
            String label = code.getText().toString();
            // Clears earlier toasts so that toast() reads only this screen's toast.
            ShadowToast.reset();
            ((EditText) screen.findViewById(R.id.et_phone)).setText("   ");
            // Spaces alone count as empty, so the click shows a toast and does not start the
            // countdown.
            click(code);
            assertEquals(type.getSimpleName(), "请输入手机号码", toast());
            assertEquals(label, code.getText().toString());

            ((EditText) screen.findViewById(R.id.et_phone)).setText("13900001111");
            click(code);
            // A valid number starts the countdown at 60 and makes the button unclickable while it
            // runs.
            assertEquals(type.getSimpleName(), "60s重新获取", code.getText().toString());
            assertFalse(code.isClickable());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
            // After 30 s of looper time the label reads 60 − 30 = 30.
            assertEquals("30s重新获取", code.getText().toString());
            // 31 more seconds, 61 in all, goes past the 60 s end with a second to spare, bringing
            // back the label and clickability.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertEquals("获取验证码", code.getText().toString());
            assertTrue(code.isClickable());
        }
        // built without a button, the timer only counts
        new TimerCountText(2000, 1000).start();
        // Nothing is asserted, so the test fails only if running the timer past its 2000 ms end
        // throws.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void walletOpensRechargeRecordsAndWithdrawal() {
        MyWalletActivity wallet = open(MyWalletActivity.class);
        assertEquals("我的钱包", text(wallet, R.id.tv_header));
        click(wallet, R.id.tv_recharge_record);
        // Both record screens list three items, and all three are laid out.
        assertEquals(3, rows(follow(wallet), "充值记录"));
        click(wallet, R.id.tv_withdrawal_record);
        assertEquals(3, rows(follow(wallet), "提现记录"));

        click(wallet, R.id.tv_recharge);
        Activity recharge = follow(wallet);
        assertEquals("充值", text(recharge, R.id.tv_header));
        click(recharge, R.id.ll_alipay);
        // Choosing one payment option checks it and unchecks the other.
        assertTrue(shows(recharge, R.id.iv_alipay, R.mipmap.img_check) && shows(recharge, R.id.iv_wxpay, R.mipmap.img_unselect));
        click(recharge, R.id.ll_wxpay);
        assertTrue(shows(recharge, R.id.iv_wxpay, R.mipmap.img_check) && shows(recharge, R.id.iv_alipay, R.mipmap.img_unselect));

        click(wallet, R.id.tv_withdrawal);
        Activity withdrawal = follow(wallet);
        assertEquals("提现", text(withdrawal, R.id.tv_header));
        click(withdrawal, R.id.tv_forget);
        // The withdrawal screen's forget link opens ForgetPwdActivity.
        assertTrue(follow(withdrawal) instanceof ForgetPwdActivity);
    }

    @Test
    public void suggestAndComplainTabsSwitchHeaderAndStyle() {
        MySuggestActivity suggest = open(MySuggestActivity.class);
        assertEquals("建议", text(suggest, R.id.tv_header));
        click(suggest, R.id.ll_complain);
        assertEquals("投诉", text(suggest, R.id.tv_header));
        assertTab(suggest, R.id.tv_complain, R.id.view_complain, R.id.tv_suggest, R.id.view_suggest);
        click(suggest, R.id.ll_suggest);
        assertEquals("建议", text(suggest, R.id.tv_header));
        assertTab(suggest, R.id.tv_suggest, R.id.view_suggest, R.id.tv_complain, R.id.view_complain);
    }

    /**
     * The chosen tab is black_32 at 16 sp with its underline shown, and the other is gray_96 at 14
     * sp with its underline gone.
     */
    private static void assertTab(Activity activity, int chosen, int chosenLine, int other, int otherLine) {
        TextView on = activity.findViewById(chosen);
        TextView off = activity.findViewById(other);
        assertEquals(ContextCompat.getColor(activity, R.color.black_32), on.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.gray_96), off.getCurrentTextColor());
        // Sizes are compared in pixels, with 0.01 allowed for float rounding.
        assertEquals(sp(activity, 16), on.getTextSize(), 0.01f);
        assertEquals(sp(activity, 14), off.getTextSize(), 0.01f);
        assertEquals(View.VISIBLE, activity.findViewById(chosenLine).getVisibility());
        assertEquals(View.GONE, activity.findViewById(otherLine).getVisibility());
    }

    private static float sp(Activity activity, float value) {
        // Converts sp to pixels with the screen's display metrics, because getTextSize reports
        // pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, activity.getResources().getDisplayMetrics());
    }

    /**
     * Checks the header and an item count of 3, then returns how many rows the RecyclerView has
     * laid out, which can be fewer than the item count.
     */
    private static int rows(Activity records, String header) {
        assertEquals(header, text(records, R.id.tv_header));
        RecyclerView list = records.findViewById(R.id.rcv);
        assertEquals(3, list.getAdapter().getItemCount());
        return list.getChildCount();
    }

    private static boolean shows(Activity activity, int id, int res) {
        // Drawables loaded from the same resource share one ConstantState, so matching states mean
        // the view shows that resource.
        return ((ImageView) activity.findViewById(id)).getDrawable().getConstantState()
                == ContextCompat.getDrawable(activity, res).getConstantState();
    }

    private static Intent pwdIntent(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), UpdatePwdActivity.class).putExtra("type", type);
    }

    private static void assertPwdType(Intent started, String type) {
        assertEquals(UpdatePwdActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(type, started.getStringExtra("type"));
    }

    /**
     * Returns the header, the first field title and the second field title, in that order.
     */
    private static java.util.List<String> titles(Activity pwd) {
        return Arrays.asList(text(pwd, R.id.tv_header), text(pwd, R.id.tv_pwd_title), text(pwd, R.id.tv_again_title));
    }
}
