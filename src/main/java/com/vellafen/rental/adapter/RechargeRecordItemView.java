/*
 * Shows a recharge record as a recycler row. The constructor inflates item_recharge_record into
 * this full-width LinearLayout and binds its content, time and price TextViews with ButterKnife.
 */
package com.vellafen.rental.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.rental.R;
import com.vellafen.rental.base.BaseRecyclerAdapter;
import com.vellafen.rental.net.model.RechargeRecordModel;

public class RechargeRecordItemView extends LinearLayout implements BaseRecyclerAdapter.BaseRecyclerItem<RechargeRecordModel> {
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    private Context context;

    public RechargeRecordItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        inflate(getContext(), R.layout.item_recharge_record, this);
        ButterKnife.bind(this);
    }

    @Override
    public void setInfo(RechargeRecordModel rechargeRecordModel, int currentPosition, int totalSize) {

    }
}
