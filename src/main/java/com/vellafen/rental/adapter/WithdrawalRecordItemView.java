/*
 * Shows a withdrawal record as a recycler row. The constructor inflates item_withdrawal_record
 * into this full-width LinearLayout and binds the applied amount, phone, time, real amount and
 * service fee TextViews with ButterKnife.
 */
package com.vellafen.rental.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.rental.R;
import com.vellafen.rental.base.BaseRecyclerAdapter;
import com.vellafen.rental.net.model.WithdrawalRecordModel;

public class WithdrawalRecordItemView extends LinearLayout implements BaseRecyclerAdapter.BaseRecyclerItem<WithdrawalRecordModel> {
    @BindView(R.id.tv_apply_price)
    TextView tvApplyPrice;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_real_price)
    TextView tvRealPrice;
    @BindView(R.id.tv_service_price)
    TextView tvServicePrice;

    private Context context;

    public WithdrawalRecordItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        inflate(getContext(), R.layout.item_withdrawal_record, this);
        ButterKnife.bind(this);
    }

    @Override
    public void setInfo(WithdrawalRecordModel withdrawalRecordModel, int currentPosition, int totalSize) {

    }
}
