/*
 * Shows a withdrawal history list with a header title, a back button and a pull-to-refresh layout.
 * initData sets the header, wires the RecyclerView to a single-type adapter filled with three
 * blank WithdrawalRecordModel entries, and then configures the refresh layout. Both pull gestures
 * only log and close their indicator at once, so the list keeps those entries for the life of the
 * screen. No presenter is created, and network errors and menu options are ignored.
 */
package com.vellafen.rental.view.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.adapter.WithdrawalRecordItemView;
import com.vellafen.rental.base.BaseRecyclerAdapter;
import com.vellafen.rental.base.XActivity;
import com.vellafen.rental.net.model.WithdrawalRecordModel;
import com.dorrelix.mvp.log.XLog;
import com.dorrelix.mvp.net.NetError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalRecordActivity extends XActivity {
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_header)
    TextView tvHeader;

    /**
     * Backing list handed to the adapter; it is filled once in initRcv and the refresh callbacks
     * do not touch it.
     */
    private List<WithdrawalRecordModel> models = new ArrayList<>();
    /**
     * Assigned inside initRcv in the same expression that sets it on the RecyclerView, so
     * setContentList must run after that call.
     */
    private BaseRecyclerAdapter<WithdrawalRecordModel> adapter;
    @Override
    public void initData(Bundle savedInstanceState) {
        tvHeader.setText("提现记录");
        initRcv();
        initRefreshLayout();
    }

    private void initRcv(){
        rcv.setLayoutManager(new LinearLayoutManager(this));
        rcv.setAdapter(adapter = new BaseRecyclerAdapter<>(new BaseRecyclerAdapter.BaseRecyclerListener<WithdrawalRecordModel>() {
            @Override
            public void onItemClick(WithdrawalRecordModel withdrawalRecordModel, int position) {

            }

            @Override
            public void onItemLongClick(WithdrawalRecordModel withdrawalRecordModel, int position) {

            }

            @Override
            public int initiateType(WithdrawalRecordModel withdrawalRecordModel, int position) {
                return 0;
            }

            @Override
            public BaseRecyclerAdapter.BaseRecyclerItem<WithdrawalRecordModel> initiateView(Context context, int viewType) {
                // Each call builds a new WithdrawalRecordItemView bound to this activity rather
                // than to the passed context.
                return new WithdrawalRecordItemView(WithdrawalRecordActivity.this);
            }
        }));
        // 测试数据
        for (int i = 0; i < 3; i++) {
            models.add(new WithdrawalRecordModel());
        }
        adapter.setContentList(models);
    }

    private void initRefreshLayout() {
        smartRefreshLayout.setEnableRefresh(true);//启用刷新
        smartRefreshLayout.setEnableLoadmore(true);//启用加载
        // Shortens the bounce-back animation after a pull to 100 ms.
        smartRefreshLayout.setReboundDuration(100);
        smartRefreshLayout.setEnableAutoLoadmore(false);//列表惯性滑动到底部时不自动加载更多
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                XLog.d("下拉刷新");
                // Ends the header animation right after logging; no data is fetched, so the three
                // entries stay as they are.
                smartRefreshLayout.finishRefresh();

            }
        });//刷新监听器
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                XLog.d("上拉加载");
                // The footer works the same way: the load-more spinner stops immediately and
                // nothing is appended.
                smartRefreshLayout.finishLoadmore();

            }
        });//加载监听器
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_withdrawal_record;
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

    @OnClick(R.id.backBtn)
    public void onViewClicked() {
        finish();
    }
}
