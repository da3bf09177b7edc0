/*
 * Lets the user start recovering a forgotten pay password. getCode checks that the phone field is
 * not blank and then starts a 60-second countdown on the code button. The commit button opens
 * SetPayPwdActivity. No presenter is created.
 */
package com.vellafen.rental.view.mine;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.base.XActivity;
import com.vellafen.rental.utils.TimerCountText;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.router.Router;
import com.dorrelix.rxtools.RxDataUtils;

public class ForgetPwdActivity extends XActivity{


  @BindView(R.id.tv_header) TextView tvHeader;
  @BindView(R.id.et_phone) EditText etPhone;
  @BindView(R.id.btn_myphone_getcode) Button btnMyphoneGetcode;

  @Override public void initData(Bundle savedInstanceState) {
    tvHeader.setText("忘记支付密码");
  }

  @Override public int getLayoutId() {return R.layout.act_forget_pwd;}

  @Override public Object newP() {
    return null;
  }

  @Override public void initOption(MenuItem item) {

  }

  @Override public void netError(NetError error) {

  }


  @OnClick({R.id.backBtn, R.id.btn_commit,R.id.btn_myphone_getcode}) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.backBtn:
        finish();
        break;
      case R.id.btn_commit:
        // Opens the set-password screen without reading the phone field or the countdown state.
        Router.newIntent(this).to(SetPayPwdActivity.class).launch();
        break;
      case R.id.btn_myphone_getcode:
        getCode();
        break;
    }
  }
  /**
   * 获取验证码
   */
  private void getCode() {
    // The text is trimmed, so input made only of spaces counts as empty and gets the prompt.
    String phone = etPhone.getText().toString().trim();
    if (RxDataUtils.isNullString(phone)) {
      Toast.makeText(ForgetPwdActivity.this,"请输入手机号码",Toast.LENGTH_LONG).show();
    }else{
      // The countdown runs for 60000 ms with a tick every 1000 ms, which is 60 ticks in total.
      // Each accepted tap builds and starts a new timer on the same button.
      TimerCountText countText=new TimerCountText(60000L,1000L,btnMyphoneGetcode);
      countText.start();
    }
  }
}
