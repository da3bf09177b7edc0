/*
 * Lists the orders for one status inside a tab of OrderFragment and opens the details screen for a
 * tapped row. getInstance puts the status into the fragment arguments. initData reads that status
 * and the saved mobile once, then builds the list and the refresh layout. Each resume and each
 * pull-down asks the POrder presenter for that status's orders. A successful list handed to
 * orderList replaces the adapter's content.
 */
package com.vellafen.rental.view.order.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.vellafen.rental.R;
import com.vellafen.rental.adapter.OrderItemView;
import com.vellafen.rental.base.BaseRecyclerAdapter;
import com.vellafen.rental.base.XLazyFragment;
import com.vellafen.rental.net.model.order.OrderListModel;
import com.vellafen.rental.presenter.order.POrder;
import com.vellafen.rental.utils.UtilPreference;
import com.vellafen.rental.view.order.OrderDetailsActivity;
import com.dorrelix.mvp.log.XLog;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.router.Router;
import com.dorrelix.rxtools.dialog.RxToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class OrderChildFragment extends XLazyFragment<POrder> {


    @BindView(R.id.rcv_order)
    RecyclerView rcvOrder;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * One of 0, 1, 3, 6, 7 or 8 as passed by OrderFragment, where 0 is the "全部" tab.
     */
    private int status;
    private BaseRecyclerAdapter adapter;
    /**
     * Read once in initData, so a later change to the stored MOBILE is not seen until the fragment
     * is set up again.
     */
    private String mobile;

    /**
     * The status goes into the arguments Bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static OrderChildFragment getInstance(int status) {
        OrderChildFragment fragment = new OrderChildFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        status=getArguments().getInt("status");
        mobile=UtilPreference.getStringValue(getContext(),"MOBILE");
        initRcv();
        initRefreshLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        XLog.e("order child onresume");
        // The adapter is null until initData has run initRcv, so an early onResume makes no
        // request. Every later resume reloads, so the list is refreshed after returning from the
        // details screen.
        if(adapter!=null) {
            XLog.d( "refresh order");
            getP().orderList(status, mobile);
        }
    }

    private void initRefreshLayout() {
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadmore(true);
        smartRefreshLayout.setReboundDuration(100);
        smartRefreshLayout.setEnableAutoLoadmore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                XLog.d("下拉刷新");
                // The refresh indicator closes right away, before the request is sent, so it does
                // not wait for the list to arrive.
                smartRefreshLayout.finishRefresh();
                getP().orderList(status,mobile);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                XLog.d("上拉加载");
                // Load more only closes its indicator and requests nothing, because orderList
                // replaces the whole list in one call.
                smartRefreshLayout.finishLoadmore();
            }
        });
    }

    private void initRcv() {
        rcvOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
        // There is a single view type, 0, so every row is an OrderItemView.
        rcvOrder.setAdapter(adapter = new BaseRecyclerAdapter<OrderListModel.RowsBean>(new BaseRecyclerAdapter.BaseRecyclerListener<OrderListModel.RowsBean>() {
            @Override
            public void onItemClick(OrderListModel.RowsBean s, int position) {
                // The row id goes in as the long "orderId" extra that OrderDetailsActivity reads
                // in initData.
                Router.newIntent(getActivity()).to(OrderDetailsActivity.class)
                        .putLong("orderId",s.getId())
                        .launch();
            }

            @Override
            public void onItemLongClick(OrderListModel.RowsBean s, int position) {

            }

            @Override
            public int initiateType(OrderListModel.RowsBean s, int position) {
                return 0;
            }

            @Override
            public BaseRecyclerAdapter.BaseRecyclerItem<OrderListModel.RowsBean> initiateView(Context context, int viewType) {
                return new OrderItemView(getActivity());
            }
        }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_order_child;
    }

    @Override
    public POrder newP() {
        return new POrder();
    }

    public void netError(NetError error) {

    }

    /**
     * On code 0 the rows replace the current list; otherwise the message is shown and the previous
     * rows stay.
     */
    public void orderList(OrderListModel result) {
        if (result.getCode() == 0) {
            List<OrderListModel.RowsBean> rows=result.getRows();
            adapter.setContentList(rows);
        }else {
            RxToast.showToast(result.getMsg());
        }
    }
}
