/*
 * A header-only screen on the XActivity base: initData sets the header text, getLayoutId supplies
 * the layout, and the back button finishes the activity.
 */
package com.vellafen.rental.view.mine;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.base.XActivity;
import com.dorrelix.mvp.net.NetError;

/**
 * Opened by ForgetPwdActivity's commit. No request sets a pay password, so the screen has only
 * its header.
 */
public class SetPayPwdActivity extends XActivity {
    @BindView(R.id.tv_header)
    TextView tvHeader;

    @Override
    public void initData(Bundle savedInstanceState) {
        tvHeader.setText("设置支付密码");
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_set_pay_pwd;
    }

    @Override
    public Object newP() {
        // No presenter; the screen makes no requests, so netError has nothing to handle.
        return null;
    }

    @Override
    public void initOption(MenuItem item) {

    }

    @Override
    public void netError(NetError error) {

    }

    @OnClick(R.id.backBtn)
    public void onViewClicked(View view) {
        finish();
    }
}
