/*
 * Confirmation screen shown after an order is paid, offering two ways out: back to the home screen
 * or on to the order list. The back arrow is hidden and the system back key is swallowed, so
 * leaving goes through one of those buttons, each of which finishes this screen.
 */
package com.vellafen.rental.view.order;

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

public class OrderCommitSuccessActivity extends XActivity {
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.backBtn)
    Button backBtn;

    @Override
    public void initData(Bundle savedInstanceState) {
        tvHeader.setText("订单提交成功");
        backBtn.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_order_commit_success;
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

    @OnClick({R.id.btn_back_home, R.id.btn_see_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_home:
                // The event goes out on the default EventBus before a fresh MainActivity is
                // launched.
                EventBus.getDefault().post(new CloseHomeEvent());
                Router.newIntent(this).to(MainActivity.class).launch();
                finish();
                break;
            case R.id.btn_see_order:
                // Opens the order list without an orderType extra, so MyOrderActivity hands -1 to
                // its fragment.
                Router.newIntent(this).to(MyOrderActivity.class).launch();
                finish();
                break;
        }

    }

    /**
     * An empty body without the super call means the back key does nothing here.
     */
    @Override
    public void onBackPressed() {

    }
}
