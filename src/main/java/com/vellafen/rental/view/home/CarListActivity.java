/*
 * Lists the rentable cars and opens the details screen for the tapped one. Store, dates, duration
 * and store id chosen earlier arrive as intent extras and are passed on unchanged when a store
 * address is present, so the details screen can show them. The list is requested from the
 * presenter on start and on each pull-to-refresh, and each reply in carList replaces the whole
 * adapter content. A pull up only ends its own animation.
 */
package com.vellafen.rental.view.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.adapter.CarListItemView;
import com.vellafen.rental.base.BaseRecyclerAdapter;
import com.vellafen.rental.base.XActivity;
import com.vellafen.rental.net.model.home.CarListModel;
import com.vellafen.rental.presenter.home.PCarList;
import com.dorrelix.mvp.log.XLog;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.router.Router;
import com.dorrelix.rxtools.dialog.RxToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆列表
 */

public class CarListActivity extends XActivity<PCarList>{
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private BaseRecyclerAdapter<CarListModel.RowsBean> adapter;
    private List<CarListModel.RowsBean> cars = new ArrayList<>();
    /**
     * These defaults are overwritten in initData by getStringExtra, which gives null for any
     * missing extra.
     */
    private String shopAddress = "",startTime = "",duration = "",endTime = "";
    private long addressId = 0;


    /**
     * The list and the refresh layout are set up before the request, so the reply always finds an
     * adapter to fill.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        tvHeader.setText("车辆列表");
        initRcv();
        initRefreshLayout();
        shopAddress = getIntent().getStringExtra("shop_address");
        startTime = getIntent().getStringExtra("start_time");
        duration = getIntent().getStringExtra("duration");
        endTime = getIntent().getStringExtra("end_time");
        addressId = getIntent().getLongExtra("address_id", 0);

        getP().carList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_car_list;
    }

    @Override
    public PCarList newP() {
        return new PCarList();
    }

    @Override
    public void initOption(MenuItem item) {
    }

    @Override
    public void netError(NetError error) {
    }


    @OnClick(R.id.backBtn)
    public void onViewClicked() {
        this.finish();
    }

    public void initRcv() {
        rcv.setLayoutManager(new LinearLayoutManager(this));
        // Every row uses one view type built by CarListItemView. A tap forwards the row's id as
        // carId.
        rcv.setAdapter(adapter = new BaseRecyclerAdapter<CarListModel.RowsBean>(new BaseRecyclerAdapter.BaseRecyclerListener<CarListModel.RowsBean>() {
            @Override
            public void onItemClick(CarListModel.RowsBean s, int position) {
                // Without a store address only carId is sent, so the details screen keeps its
                // layout text for the store and the dates.
                if (TextUtils.isEmpty(shopAddress)) {
                    Router.newIntent(CarListActivity.this).to(CarDetailsActivity.class).putInt("carId", s.getId()).launch();
                }else {
                    Router.newIntent(CarListActivity.this).to(CarDetailsActivity.class)
                            .putInt("carId", s.getId())
                            .putString("shop_address",shopAddress)
                            .putString("start_time",startTime)
                            .putString("duration",duration)
                            .putString("end_time",endTime)
                            .putLong("address_id",addressId)
                            .launch();
                }
            }

            @Override
            public void onItemLongClick(CarListModel.RowsBean s, int position) {

            }

            @Override
            public int initiateType(CarListModel.RowsBean s, int position) {
                return 0;
            }

            @Override
            public BaseRecyclerAdapter.BaseRecyclerItem<CarListModel.RowsBean> initiateView(Context context, int viewType) {
                return new CarListItemView(CarListActivity.this);
            }
        }));
    }
    private void initRefreshLayout() {
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadmore(true);
        smartRefreshLayout.setReboundDuration(100);
        // Load-more never starts by itself at the bottom of the list. A manual pull up is finished
        // at once below, since no further page is requested.
        smartRefreshLayout.setEnableAutoLoadmore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getP().carList();
                XLog.d("下拉刷新");
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                XLog.d("上拉加载");
                smartRefreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Refresh is finished on both outcomes so the spinner does not stay up. On code 0 the rows
     * replace the old list instead of being appended.
     */
    public void carList(CarListModel result) {
        if (result.getCode()==0){
            smartRefreshLayout.finishRefresh();
            adapter.setContentList(result.getRows());
        }else {
            smartRefreshLayout.finishRefresh();
            RxToast.showToast(result.getMsg());
        }
    }
}
