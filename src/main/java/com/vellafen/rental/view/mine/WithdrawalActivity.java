/*
 * Shows the withdrawal form with amount and name fields and an image view, and sets the header in
 * initData. In the click handler, back closes the screen and the forgot link opens
 * ForgetPwdActivity with no extras.
 */
package com.vellafen.rental.view.mine;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.base.XActivity;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.router.Router;

public class WithdrawalActivity extends XActivity {

    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.iv_code)
    ImageView ivCode;

    @Override
    public void initData(Bundle savedInstanceState) {
        tvHeader.setText("提现");
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_withdrawal;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initOption(MenuItem item) {

    }

    @Override
    public void netError(NetError netError) {

    }

    @OnClick({R.id.backBtn, R.id.ll_code, R.id.btn_commit, R.id.tv_forget})
    public void onViewClicked(View view) {
        // Only back and the forgot link have cases here, and the forgot branch opens the next
        // screen without calling finish on this one.
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.tv_forget:
                Router.newIntent(this).to(ForgetPwdActivity.class).launch();
                break;
        }
    }
}
