/*
 * Shows the account settings screen and turns each tapped row into a navigation step. It has no
 * presenter and makes no network calls. Every listed view goes through the single click handler,
 * which either launches another screen through Router or closes this one.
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
import com.dorrelix.mvp.router.Router;

import org.raphets.roundimageview.RoundImageView;

/**
 * Describe:账户设置
 */
public class AccountSettingActivity extends XActivity {

  @BindView(R.id.tv_header) TextView tvHeader;
  @BindView(R.id.iv_avatar) RoundImageView ivAvatar;
  @BindView(R.id.tv_phone) TextView tvPhone;


  @Override public void initData(Bundle savedInstanceState) {
    tvHeader.setText("账户设置");
  }

  @Override public int getLayoutId() {return R.layout.act_account_setting;}

  /**
   * Returns no presenter, so nothing on this screen goes through getP().
   */
  @Override public Object newP() {
    return null;
  }

  @Override public void initOption(MenuItem item) {

  }

  @Override public void netError(NetError error) {

  }

  @OnClick({
      R.id.backBtn, R.id.ll_about, R.id.tv_update_pwd,
      R.id.tv_update_phone, R.id.tv_open, R.id.ll_info
  }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_info:
        Router.newIntent(this).to(MyInfosActivity.class).launch();
        break;
      case R.id.backBtn:
        finish();
        break;
      case R.id.tv_update_pwd:
        // The same password screen handles both passwords. The "type" extra tells it which one:
        // "pay" here, "login" for the tv_open row below.
        Router.newIntent(this).to(UpdatePwdActivity.class).putString("type","pay").launch();
        break;
      case R.id.tv_update_phone:
      Router.newIntent(this).to(UpdatePhoneActivity.class).launch();
        break;
      case R.id.tv_open:
        Router.newIntent(this).to(UpdatePwdActivity.class).putString("type","login").launch();
        break;
    }
  }
}
