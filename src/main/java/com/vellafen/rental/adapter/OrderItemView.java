/*
 * Shows one rental order as a recycler row. The constructor inflates item_order and binds the card
 * and its TextViews with ButterKnife. setInfo fills in the image, name, monthly price, rental
 * period and order number. It then sets a status label from the order's status code and disables
 * the card for canceled orders. Because every call first resets the label and the enabled state, a
 * reused row never keeps state from the order it showed before.
 */
package com.vellafen.rental.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vellafen.rental.R;
import com.vellafen.rental.base.BaseRecyclerAdapter;
import com.vellafen.rental.net.model.order.OrderListModel;
import com.vellafen.rental.utils.ImageloaderUtil;

import org.raphets.roundimageview.RoundImageView;

public class OrderItemView extends LinearLayout implements BaseRecyclerAdapter.BaseRecyclerItem<OrderListModel.RowsBean> {
    @BindView(R.id.order_card)
    CardView orderCard;
    @BindView(R.id.iv_logo)
    RoundImageView ivLogo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;

    private Context context;

    public OrderItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        inflate(getContext(), R.layout.item_order, this);
        ButterKnife.bind(this);
    }

    @Override
    public void setInfo(OrderListModel.RowsBean orderModel, int currentPosition, int totalSize) {
        // The picture path is appended to the host string with nothing in between, so it needs a
        // leading slash.
        ImageloaderUtil.loadIamge(context, ivLogo, "http://rental.example" + orderModel.getPicUrl(), R.drawable.icon_placeholder);
        tvTitle.setText(orderModel.getName());
        // A price of 800 shows as ￥800/月.
        tvPrice.setText("￥" + orderModel.getPrice() + "/月");
        // The time slot is shown exactly as returned, after the 租借 prefix.
        tvDate.setText("租借" + orderModel.getTimeSlot());
        // The order id follows the 订单号： label with no separator added.
        tvOrderNo.setText("订单号：" + orderModel.getOrderId());
        // Only statuses 1, 3, 6, 7 and 8 set a label; the other codes show none. A recycled row
        // first drops the label and the disabled state of the order it showed before.
        tvState.setText("");
        orderCard.setEnabled(true);
        // A code outside 0–9, such as 10, matches no case, so the row keeps the empty label and
        // the enabled card set just above.
        switch (orderModel.getStatus()) {
            case 0:
                break;
            case 1:
                tvState.setText("待付款");
                break;
            case 2:
                break;
            case 3:
                tvState.setText("已付款");
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                tvState.setText("已提车");
                break;
            case 7:
                tvState.setText("已完成");
                break;
            case 8:
                tvState.setText("已取消");
                // Only the canceled status 8 disables the card. The reset before the switch turns
                // it back on when the row is later bound to another order.
                orderCard.setEnabled(false);
                break;
            case 9:
                break;
        }
    }
}
