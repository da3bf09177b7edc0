/*
 * First login step. The user enters a phone number and the LoginPresenter asks the server to send
 * a verification code. The reply arrives in sendCodeForRegiset; on success it opens
 * LoginNextActivity with the number and closes this screen. The agreement links open
 * LicenseActivity with the matching title, and the agree icon toggles a flag.
 */
package com.vellafen.rental.view.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.base.XActivity;
import com.vellafen.rental.net.model.BaseModel;
import com.vellafen.rental.presenter.mine.LoginPresenter;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.router.Router;
import com.dorrelix.rxtools.dialog.RxToast;

/**
 * Describe:登录
 */
public class LoginActivity extends XActivity<LoginPresenter> {

    @BindView(R.id.backBtn)
    Button backBtn;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.iv_agree)
    ImageView ivAgree;
    /**
     * Starts false. Each tap on the agree icon flips it together with the icon image.
     */
    private boolean isAgree;

    @Override
    public void initData(Bundle savedInstanceState) {
        tvHeader.setText("登录");
        backBtn.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    public LoginPresenter newP() {
        return new LoginPresenter();
    }

    @Override
    public void initOption(MenuItem item) {

    }

    @Override
    public void netError(NetError error) {

    }


    @OnClick({R.id.btn_next, R.id.iv_agree, R.id.tv_user_agreement, R.id.tv_recharge_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_user_agreement:
                Router.newIntent(this).to(LicenseActivity.class).putString("title", "用户协议").launch();
                break;
            case R.id.tv_recharge_agreement:
                Router.newIntent(this).to(LicenseActivity.class).putString("title", "隐私政策").launch();
                break;
            case R.id.iv_agree:
                if (!isAgree) {
                    ivAgree.setImageResource(R.mipmap.img_select);
                    isAgree = true;
                } else {
                    ivAgree.setImageResource(R.mipmap.img_unselect);
                    isAgree = false;
                }
                break;
            case R.id.btn_next:
                String s = etPhone.getText().toString();
                // TextUtils.isEmpty does not trim, so input made only of spaces passes this check
                // and is sent.
                if (TextUtils.isEmpty(s)) {
                    RxToast.showToast("请填写手机号");
                    return;
                }
                // The reply to this request is handled in sendCodeForRegiset below.
                getP().sendCodeForRegiset(etPhone.getText().toString());

                break;
        }
    }

    /**
     * On code 0 it moves on to the password step and finishes, so Back from there does not return
     * here. Any other code shows the server message and keeps the screen.
     */
    public void sendCodeForRegiset(BaseModel model) {
        if (model.getCode() == 0) {
            RxToast.showToast("验证码已发送");
            // The number is read from the field again when the reply arrives. If the user edited
            // it while waiting, the edited value is passed on.
            Router.newIntent(this).to(LoginNextActivity.class).putString("mobile",etPhone.getText().toString()).launch();
            finish();
        } else {
            RxToast.showToast(model.getMsg());
        }
    }

}
