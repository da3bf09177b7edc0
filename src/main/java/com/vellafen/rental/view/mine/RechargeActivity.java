/*
 * Runs the recharge screen, where the user picks a payment method and types an amount. Tapping the
 * WeChat Pay or Alipay row marks that method's icon as checked and the other as unselected; the
 * choice is held only in those two icons. Back closes the screen.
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

public class RechargeActivity extends XActivity {

    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.iv_wxpay)
    ImageView ivWxpay;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.et_money)
    EditText etMoney;

    @Override
    public void initData(Bundle savedInstanceState) {
        tvHeader.setText("充值");
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_recharge;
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

    @OnClick({R.id.backBtn, R.id.ll_wxpay, R.id.ll_alipay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.ll_wxpay:
                // The two branches mirror each other, so after any tap exactly one icon shows
                // img_check. Until the first tap, both icons show whatever the layout sets.
                ivWxpay.setImageResource(R.mipmap.img_check);
                ivAlipay.setImageResource(R.mipmap.img_unselect);
                break;
            case R.id.ll_alipay:
                ivAlipay.setImageResource(R.mipmap.img_check);
                ivWxpay.setImageResource(R.mipmap.img_unselect);
                break;
        }
    }
}
