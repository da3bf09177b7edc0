/*
 * Hosts an OrderFragment in the fl_order container, passing true and the order type read from the
 * launching intent; it has no presenter and ignores menu and network callbacks.
 */
package com.vellafen.rental.view.order;

import android.os.Bundle;
import android.view.MenuItem;

import com.vellafen.rental.R;
import com.vellafen.rental.base.XActivity;
import com.vellafen.rental.view.order.fragment.OrderFragment;
import com.dorrelix.mvp.net.NetError;

public class MyOrderActivity extends XActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing orderType extra becomes -1, which is passed on to the fragment as is.
        int ot=getIntent().getIntExtra("orderType",-1);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_order, OrderFragment.getInstance(true,ot)).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_order;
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
}
