/*
 * Shows a car on the home screen as a recycler row. The constructor inflates item_home_cars and
 * binds the icon, title, price and hot labels with ButterKnife. setInfo fills in the icon, the car
 * name and the price from a CarListModel row bean.
 */
package com.vellafen.rental.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.rental.R;
import com.vellafen.rental.base.BaseRecyclerAdapter;
import com.vellafen.rental.net.model.home.CarListModel;
import com.vellafen.rental.utils.ImageloaderUtil;

public class HomeCarsItemView extends LinearLayout
        implements BaseRecyclerAdapter.BaseRecyclerItem<CarListModel.RowsBean> {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    private Context context;


    public HomeCarsItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    @Override
    public void setInfo(CarListModel.RowsBean rowsBean, int currentPosition, int totalSize) {
        // The picture path is joined directly onto the host string, so it must begin with a slash.
        // The placeholder shows until the image loads.
        ImageloaderUtil.loadIamge(context, ivIcon, "http://rental.example" + rowsBean.getPicUrl(), R.drawable.icon_placeholder);
        tvTitle.setText(rowsBean.getCarName());
        tvPrice.setText(rowsBean.getPrice());
    }

    private void initView() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        inflate(getContext(), R.layout.item_home_cars, this);
        ButterKnife.bind(this);
    }
}
