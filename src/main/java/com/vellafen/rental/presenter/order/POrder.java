/*
 * Fetches the order list for one fragment: orderList turns the numeric state into a status string,
 * calls the order-list endpoint with the phone number, and hands either the parsed OrderListModel
 * or the NetError back to the bound OrderChildFragment.
 */
package com.vellafen.rental.presenter.order;

import com.vellafen.rental.net.Api;
import com.vellafen.rental.net.model.order.OrderListModel;
import com.vellafen.rental.view.order.fragment.OrderChildFragment;
import com.dorrelix.mvp.mvp.XPresent;
import com.dorrelix.mvp.net.ApiSubscriber;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.net.XApi;

public class POrder extends XPresent<OrderChildFragment> {

    public void orderList(int state,String phoneNumber){
        // State 0 sends an empty status; any other value is appended as decimal text, so state 3
        // sends "3".
        String status = "";
        if (state != 0) {
            status += state;
        }
        Api.getNetService().orderList(status, phoneNumber)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<OrderListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().netError(error);
                    }

                    @Override
                    public void onNext(OrderListModel orderListModel) {
                        getV().orderList(orderListModel);
                    }
                });
    }
}
