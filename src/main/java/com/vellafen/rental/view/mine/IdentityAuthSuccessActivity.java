/*
 * Confirmation screen shown after identity details are submitted. On start it hides the back
 * button and posts a CloseHomeEvent on the default EventBus. System Back is swallowed, so the only
 * way out is the go-home button, which opens MainActivity and finishes this screen.
 */
package com.vellafen.rental.view.mine;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.base.XActivity;
import com.vellafen.rental.extra.CloseHomeEvent;
import com.vellafen.rental.view.home.MainActivity;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.router.Router;

import org.greenrobot.eventbus.EventBus;

public class IdentityAuthSuccessActivity extends XActivity {

  @BindView(R.id.backBtn) Button backBtn;
  @BindView(R.id.tv_header) TextView tvHeader;

  @Override public void initData(Bundle savedInstanceState) {
    tvHeader.setText("身份信息认证成功");
    backBtn.setVisibility(View.GONE);
    // Posted once each time initData runs. Any registered subscriber of CloseHomeEvent receives
    // it.
    EventBus.getDefault().post(new CloseHomeEvent());
  }

  @Override public int getLayoutId() {return R.layout.act_identity_auth_success;}

  @Override public Object newP() {
    return null;
  }

  @Override public void initOption(MenuItem item) {

  }

  @Override public void netError(NetError error) {

  }

  @OnClick(R.id.btn_go_home) public void onViewClicked() {
    Router.newIntent(this).to(MainActivity.class).launch();
    finish();
  }

  /**
   * Left empty so the system Back key does nothing here.
   */
  @Override public void onBackPressed() {

  }
}
