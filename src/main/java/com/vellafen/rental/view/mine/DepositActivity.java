/*
 * Shows the user's deposit and lets them apply to have it refunded. On start it asks the PDeposit
 * presenter for the deposit of the number saved under "MOBILE". The presenter replies through
 * info(), which caches the DepositModel and sets the price, status icon and commit button. The
 * commit button then sends applyForCash with the cached price, and the reply arrives in
 * applyForCash(BaseModel).
 */
package com.vellafen.rental.view.mine;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.base.XActivity;
import com.vellafen.rental.net.model.BaseModel;
import com.vellafen.rental.net.model.mine.DepositModel;
import com.vellafen.rental.presenter.mine.PDeposit;
import com.vellafen.rental.utils.MoneyUtil;
import com.vellafen.rental.utils.UtilPreference;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.rxtools.dialog.RxToast;

/**
 * Describe:我的押金
 */
public class DepositActivity extends XActivity<PDeposit> {

  @BindView(R.id.tv_header) TextView tvHeader;
  @BindView(R.id.tv_price) TextView tvPrice;
  @BindView(R.id.tv_notes) TextView tvNotes;
  @BindView(R.id.iv_state) ImageView ivState;
  @BindView(R.id.tv_success) TextView tvSuccess;
  @BindView(R.id.btn_commit) Button btnCommit;
  /**
   * Null until info() receives a code-0 reply that carries data. The commit handler reads it to
   * get the amount.
   */
  private DepositModel deposit;

  @Override public void initOption(MenuItem item) {

  }

  @Override public void netError(NetError error) {

  }

  @Override public void initData(Bundle savedInstanceState) {
    tvHeader.setText("我的押金");
    // "MOBILE" is the number LoginNextActivity saves after a successful login.
    getP().deposit(UtilPreference.getStringValue(this,"MOBILE"));
  }

  @Override public int getLayoutId() {return R.layout.act_deposit;}

  @Override public PDeposit newP() {
    return new PDeposit();
  }

  @OnClick({ R.id.backBtn,R.id.btn_commit }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.backBtn:
        finish();
        break;
      case R.id.btn_commit:
        // The amount requested is the price that info() last returned; until info() has stored a
        // deposit there is nothing to refund.
        if (deposit != null) {
          getP().applyForCash(UtilPreference.getStringValue(this,"MOBILE"),deposit.getPrice());
        }
        break;
    }
  }
  /**
   * Only code 0 changes the screen. Any other code shows the server message and leaves the
   * previous state, including the cached deposit, untouched.
   */
  public void info(BaseModel<DepositModel> modelBaseModel) {
    if(modelBaseModel.getCode()==0){
       deposit= modelBaseModel.getData();
      if(deposit!=null){
        tvPrice.setText(MoneyUtil.getInstance().formatPrice(deposit.getPrice(),false));
        // Status 1 shows the state11 icon and the success text, and disables and dims the button
        // so no second request can be sent.
        if(deposit.getStatus()==1){
          ivState.setVisibility(View.VISIBLE);
          ivState.setImageResource(R.mipmap.state11);
          btnCommit.setEnabled(false);
          btnCommit.setAlpha(0.6f);
          tvNotes.setVisibility(View.VISIBLE);
          tvSuccess.setVisibility(View.VISIBLE);
        }else if(deposit.getStatus()==2){
          ivState.setVisibility(View.VISIBLE);
          ivState.setImageResource(R.mipmap.state10);
          tvNotes.setVisibility(View.GONE);
          tvSuccess.setVisibility(View.GONE);
          // This overwrites the formatted price set above, so the screen shows "0" for status 2.
          // The cached deposit still holds the original price.
          tvPrice.setText("0");
          btnCommit.setEnabled(false);
          btnCommit.setAlpha(0.6f);
        }else{
          tvNotes.setVisibility(View.VISIBLE);
          ivState.setVisibility(View.GONE);
          tvSuccess.setVisibility(View.GONE);
          btnCommit.setEnabled(true);
        }
      }
    }else{
      RxToast.showToast(modelBaseModel.getMsg());
    }
  }



  /**
   * On code 0 it confirms and closes the screen. On any other code it shows the message and stays,
   * so the user can tap again.
   */
  public void applyForCash(BaseModel model) {
    if(model.code==0){
      RxToast.showToast("申请提押成功");
       finish();
    }else{
      RxToast.showToast(model.getMsg());
    }

  }
}
