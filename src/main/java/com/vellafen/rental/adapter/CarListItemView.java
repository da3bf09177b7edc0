/*
 * Shows one car as a recycler row. The constructor inflates item_car_list into this full-width
 * LinearLayout and binds the fields with ButterKnife. setInfo then fills in the image, the car
 * name and the monthly price from a CarListModel row bean.
 */
package com.vellafen.rental.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.rental.R;
import com.vellafen.rental.base.BaseRecyclerAdapter;
import com.vellafen.rental.net.model.home.CarListModel;
import com.vellafen.rental.utils.ImageloaderUtil;
import com.dorrelix.mvp.log.XLog;

import org.raphets.roundimageview.RoundImageView;

public class CarListItemView extends LinearLayout implements BaseRecyclerAdapter.BaseRecyclerItem<CarListModel.RowsBean> {
    @BindView(R.id.iv_logo)
    RoundImageView ivLogo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    private Context context;

    public CarListItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        inflate(getContext(), R.layout.item_car_list, this);
        ButterKnife.bind(this);
    }

    @Override
    public void setInfo(CarListModel.RowsBean rowsBean, int currentPosition, int totalSize) {
        // Logs the fully built image URL at error level before the image loads.
        XLog.e("Api.API_BASE_DISPLAY_URL+bean.getPicUrl()::  http://rental.example" + rowsBean.getPicUrl());
        // The picture path is appended to the fixed host string with nothing in between, so the
        // path needs its own leading slash.
        ImageloaderUtil.loadIamge(context, ivLogo, "http://rental.example" + rowsBean.getPicUrl(), R.drawable.icon_placeholder);
        tvTitle.setText(rowsBean.getCarName());
        // A price of 1200 shows as ￥1200/月.
        tvPrice.setText("￥" + rowsBean.getPrice() + "/月");
    }
}
