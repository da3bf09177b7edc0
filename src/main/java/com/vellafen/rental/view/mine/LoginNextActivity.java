/*
 * Second login step. It shows the number passed in the "mobile" extra and collects the password
 * through PassWordLayout. On btn_sure it calls the presenter's login; the reply in login() saves
 * "MOBILE" and "SESSION" and then requests user info. The reply in info() saves "USERNAME" and
 * "ISDEPOSIT" and closes the screen. Other screens, such as DepositActivity, read "MOBILE" from
 * these preferences.
 */
package com.vellafen.rental.view.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.base.XActivity;
import com.vellafen.rental.extra.password.PassWordLayout;
import com.vellafen.rental.net.model.BaseModel;
import com.vellafen.rental.net.model.mine.InfoModel;
import com.vellafen.rental.net.model.mine.LoginModel;
import com.vellafen.rental.presenter.mine.PLoginNext;
import com.vellafen.rental.utils.UtilPreference;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.rxtools.dialog.RxToast;

/**
 * Describe:登录2
 */
public class LoginNextActivity extends XActivity<PLoginNext> {

    @BindView(R.id.backBtn)
    Button backBtn;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tv_show_phone)
    TextView tvShowPhone;
    @BindView(R.id.password_layout)
    PassWordLayout passwordLayout;
    /**
     * Comes from the "mobile" extra that LoginActivity puts on the intent.
     */
    private String mobile;
    /**
     * Set only when the layout reports a finished entry; any later change or clearing drops it.
     */
    private String pwd;

    @Override
    public void initData(Bundle savedInstanceState) {
        backBtn.setVisibility(View.GONE);
        tvHeader.setText("登录");
        mobile = getIntent().getStringExtra("mobile");
        tvShowPhone.setText(mobile);

        // The three callbacks keep pwd in step with the layout, so the sure button sees a password
        // only when the entry is complete.
        passwordLayout.setPwdChangeListener(new PassWordLayout.pwdChangeListener() {
            @Override
            public void onChange(String password) {
                Log.e("密码改变", "change");
                pwd = null;

            }

            @Override
            public void onNull() {
                Log.e("密码改变", "null");
                pwd = null;

            }

            @Override
            public void onFinished(String password) {
                Log.e("密码改变", "结束");
                pwd = password;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_login_next;
    }

    @Override
    public PLoginNext newP() {
        return new PLoginNext();
    }

    @Override
    public void initOption(MenuItem item) {

    }

    @Override
    public void netError(NetError error) {

    }


    @OnClick(R.id.btn_sure)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                // Covers both a partial entry (pwd null) and an empty one, so no login request is
                // sent.
                if (TextUtils.isEmpty(pwd)) {
                    RxToast.showToast("请填写密码");
                    return;
                }
                getP().login(mobile, pwd);
                break;
        }
    }

    /**
     * On code 0 the number and session id are stored before info() is requested. A failure shows
     * the message and leaves the screen open for another try.
     */
    public void login(BaseModel<LoginModel> model) {
        if (model.getCode() == 0) {
            UtilPreference.saveString(getApplicationContext(), "MOBILE", mobile);
            UtilPreference.saveString(getApplicationContext(), "SESSION", model.getData().getId());
            getP().info(mobile);
        } else {
            RxToast.showToast(model.getMsg());
        }
    }

    /**
     * On code 0 the real name and the deposit flag, stored as an int, are saved and the screen
     * closes. On failure, "MOBILE" and "SESSION" from login() stay saved and only the message is
     * shown.
     */
    public void info(BaseModel<InfoModel> model) {
        if (model.getCode() == 0) {
            RxToast.showToast("登录成功");
            UtilPreference.saveString(getApplicationContext(), "USERNAME", model.getData().getRealName());
            UtilPreference.saveInt(getApplicationContext(), "ISDEPOSIT", model.getData().getIsDeposit());
            finish();
        } else {
            RxToast.showToast(model.getMsg());
        }
    }
}
