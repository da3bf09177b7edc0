/*
 * Shows the recharge history list: a RecyclerView fed by a generic BaseRecyclerAdapter, inside a
 * SmartRefreshLayout that offers pull-to-refresh and pull-up loading. initData sets the header,
 * builds the list, then sets up the refresh layout. The content is three default-constructed
 * RechargeRecordModel rows added while the list is built. The refresh and load-more callbacks only
 * log and end the gesture at once, so neither changes the rows.
 */
package com.vellafen.rental.view.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.adapter.RechargeRecordItemView;
import com.vellafen.rental.base.BaseRecyclerAdapter;
import com.vellafen.rental.base.XActivity;
import com.vellafen.rental.net.model.RechargeRecordModel;
import com.dorrelix.mvp.log.XLog;
import com.dorrelix.mvp.net.NetError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RechargRecordActivity extends XActivity {

    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Assigned in initRcv; models is the list passed to it through setContentList.
     */
    private BaseRecyclerAdapter<RechargeRecordModel> adapter;
    private List<RechargeRecordModel> models = new ArrayList<>();

    @Override
    public void initData(Bundle savedInstanceState) {
        tvHeader.setText("充值记录");
        // The list is built before the refresh layout is wired, so the adapter and its rows exist
        // before any refresh callback can run.
        initRcv();
        initRefreshLayout();
    }

    private void initRcv() {
        rcv.setLayoutManager(new LinearLayoutManager(this));
        // Row clicks and long clicks are received by the listener below but cause no action.
        rcv.setAdapter(adapter = new BaseRecyclerAdapter<RechargeRecordModel>(new BaseRecyclerAdapter.BaseRecyclerListener<RechargeRecordModel>() {
            @Override
            public int initiateType(RechargeRecordModel s, int position) {
                // Every row reports view type 0, so initiateView always builds a
                // RechargeRecordItemView.
                return 0;
            }

            @Override
            public BaseRecyclerAdapter.BaseRecyclerItem<RechargeRecordModel> initiateView(Context context, int viewType) {
                return new RechargeRecordItemView(RechargRecordActivity.this);
            }

            @Override
            public void onItemClick(RechargeRecordModel s, int position) {

            }

            @Override
            public void onItemLongClick(RechargeRecordModel s, int position) {

            }
        }));
        // Adds three new, default-constructed models, so the list shows three rows.
        for (int i = 0; i < 3; i++) {
            models.add(new RechargeRecordModel());
        }
        adapter.setContentList(models);
    }

    private void initRefreshLayout() {
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadmore(true);
        // The bounce-back animation after a pull lasts 100 ms.
        smartRefreshLayout.setReboundDuration(100);
        // Load-more fires only on an explicit pull-up, not on its own when the list is scrolled to
        // the end.
        smartRefreshLayout.setEnableAutoLoadmore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                XLog.d("下拉刷新");
                // Ending the refresh at once closes the header; without this call the indicator
                // would stay in its loading state.
                smartRefreshLayout.finishRefresh();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                XLog.d("上拉加载");
                // The footer gets the same treatment: ending load-more at once lets the next
                // pull-up start again.
                smartRefreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_recharg_record;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views to this activity after the base onCreate has run.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.backBtn)
    public void onViewClicked() {
        finish();
    }
}
