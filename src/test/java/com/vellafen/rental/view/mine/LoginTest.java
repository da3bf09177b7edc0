/*
 * Covers the two-step login: the first screen takes a mobile number, asks the backend for a code
 * and hands the number to the second screen, which takes the code and, on success, stores the user
 * in preferences. Codes are read back from the test backend, so the tests type the real one or
 * alter it on purpose. stepTwo skips the first screen by sending the code through the API itself
 * and opening the second screen with the same extra. Refusals of empty and wrong input and the two
 * agreement links are checked as well.
 */
package com.vellafen.rental.view.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellafen.rental.AppTestCase;
import com.vellafen.rental.R;
import com.vellafen.rental.net.Api;
import com.vellafen.rental.utils.UtilPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {
    private static final String NEW_USER = "13900000001";

    @Test
    public void stepOneSendsACodeAndOpensStepTwo() {
        LoginActivity login = open(LoginActivity.class);
        ImageView agree = login.findViewById(R.id.iv_agree);
        // The agree icon toggles on each click: selected after one click, unselected after two.
        click(agree);
        assertEquals(R.mipmap.img_select, shadowOf(agree.getDrawable()).getCreatedFromResId());
        click(agree);
        assertEquals(R.mipmap.img_unselect, shadowOf(agree.getDrawable()).getCreatedFromResId());

        ((EditText) login.findViewById(R.id.et_phone)).setText(NEW_USER);
        click(login, R.id.btn_next);
        waitForToast("验证码已发送");
        assertNotNull(backend.lastCode(NEW_USER));
        // Once the code is sent, step one closes itself and starts step two with the number.
        assertTrue(login.isFinishing());
        Intent next = nextStarted(login);
        assertEquals(LoginNextActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_USER, next.getStringExtra("mobile"));
    }

    @Test
    public void stepTwoLogsInAndStoresTheUser() {
        LoginNextActivity next = stepTwo(DEPOSIT_USER);
        assertEquals(DEPOSIT_USER, ((TextView) next.findViewById(R.id.tv_show_phone)).getText().toString());
        String code = backend.lastCode(DEPOSIT_USER);
        typeCode(next, code);
        // Child 5 of the layout shows the code's sixth character, so each typed digit lands in its
        // own box.
        assertEquals(code.substring(5), ((TextView) ((ViewGroup) next.findViewById(R.id.password_layout)).getChildAt(5)).getText().toString());
        click(next, R.id.btn_sure);
        waitForToast("登录成功");
        assertTrue(next.isFinishing());
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(DEPOSIT_USER, UtilPreference.getStringValue(app, "MOBILE"));
        // Only non-empty is checked, since the session value comes from the backend.
        assertFalse(UtilPreference.getStringValue(app, "SESSION").isEmpty());
        assertEquals("张三", UtilPreference.getStringValue(app, "USERNAME"));
        // DEPOSIT_USER is stored as having a deposit, as 1.
        assertEquals(1, UtilPreference.getIntValue(app, "ISDEPOSIT"));
    }

    @Test
    public void emptyNumberEmptyCodeAndWrongCodeAreRefused() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btn_next);
        assertEquals("请填写手机号", toast());
        // An empty number is refused on the spot: a toast only, with no screen started.
        assertNull(nextStarted(login));
        assertFalse(login.isFinishing());

        LoginNextActivity next = stepTwo(NEW_USER);
        // Five digits count as not filled in yet.
        typeCode(next, "12345");
        click(next, R.id.btn_sure);
        assertEquals("请填写密码", toast());

        String code = backend.lastCode(NEW_USER);
        // Flipping the last digit between 0 and 1 always gives a code that differs from the real
        // one, for example 123450 becomes 123451.
        typeCode(next, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        click(next, R.id.btn_sure);
        waitForToast("验证码错误");
        assertFalse(next.isFinishing());
        // A refused code stores nothing, so MOBILE stays unset.
        assertNull(UtilPreference.getStringValue(next, "MOBILE"));
    }

    @Test
    public void agreementLinksShowTheirTexts() throws IOException {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_user_agreement);
        assertLicense(follow(login), "用户协议", "user.txt");
        click(login, R.id.tv_recharge_agreement);
        assertLicense(follow(login), "隐私政策", "privacy.txt");
    }

    /** LoginNextActivity as LoginActivity starts it, once the backend has sent the code. */
    private static LoginNextActivity stepTwo(String mobile) {
        // blockingFirst waits for the reply, so the backend holds a code before the screen opens.
        Api.getNetService().sendCodeForRegiset(mobile).blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginNextActivity.class);
        return open(LoginNextActivity.class, intent.putExtra("mobile", mobile));
    }

    /** The digits go into the layout's own number field, as the keyboard would put them. */
    private static void typeCode(Activity activity, String code) {
        // The input is the layout's last child, and setText on it alone fills the boxes, as step
        // two's assertion on child 5 shows.
        ViewGroup layout = activity.findViewById(R.id.password_layout);
        ((EditText) layout.getChildAt(layout.getChildCount() - 1)).setText(code);
    }

    private static void assertLicense(Activity license, String title, String asset) throws IOException {
        assertTrue(license instanceof LicenseActivity);
        assertEquals(title, ((TextView) license.findViewById(R.id.tv_header)).getText().toString());
        // Both the asset text and the shown text are trimmed, so surrounding whitespace and
        // newlines don't matter, and try-with-resources closes the stream.
        try (InputStream in = license.getAssets().open(asset)) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(text.trim(), ((TextView) license.findViewById(R.id.tv_license)).getText().toString().trim());
        }
    }
}
