/*
 * Acts as a wallet hub: it sets its header and sends each tapped row to its own screen for
 * recharge, recharge history, withdrawal or withdrawal history. The balance text views are bound
 * but not written here. Navigation passes no extras, and back closes the screen.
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

public class MyWalletActivity extends XActivity {
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tv_account_balance)
    TextView tvAccountBalance;
    @BindView(R.id.tv_frozen_balance)
    TextView tvFrozenBalance;

    @Override
    public void initData(Bundle savedInstanceState) {
        tvHeader.setText("我的钱包");
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_wallet;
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

    @OnClick({R.id.backBtn, R.id.tv_recharge, R.id.tv_recharge_record, R.id.tv_withdrawal, R.id.tv_withdrawal_record})
    public void onViewClicked(View view) {
        // Each branch except back opens one destination with no extras, and none of those branches
        // calls finish on this screen.
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.tv_recharge:
                Router.newIntent(this).to(RechargeActivity.class).launch();
                break;
            case R.id.tv_recharge_record:
                Router.newIntent(this).to(RechargRecordActivity.class).launch();
                break;
            case R.id.tv_withdrawal:
                Router.newIntent(this).to(WithdrawalActivity.class).launch();
                break;
            case R.id.tv_withdrawal_record:
                Router.newIntent(this).to(WithdrawalRecordActivity.class).launch();
                break;
        }
    }
}
