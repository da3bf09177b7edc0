/*
 * Presenter for OrderDetailsActivity with two independent requests, order details and payment
 * creation. Each runs the service call through XApi's transformer and scheduler and the activity's
 * bindToLifecycle, then routes success to the activity method of the same name and failure to
 * netError. Neither method keeps state, so they can be called in any order.
 */
package com.vellafen.rental.presenter.order;

import com.vellafen.rental.net.Api;
import com.vellafen.rental.net.model.BaseModel;
import com.vellafen.rental.net.model.order.OrderInfoModel;
import com.vellafen.rental.view.order.OrderDetailsActivity;
import com.dorrelix.mvp.log.XLog;
import com.dorrelix.mvp.mvp.XPresent;
import com.dorrelix.mvp.net.ApiSubscriber;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.net.XApi;

public class POrderDetail extends XPresent<OrderDetailsActivity> {

    public void orderInfo(long orderId,String mobile){
         // Looks up one order by its numeric id and the mobile number, and passes the whole
         // BaseModel wrapper, not just the OrderInfoModel inside it, to the activity.
         Api.getNetService().orderInfo(orderId,mobile)
                 .compose(XApi.getApiTransformer())
                 .compose(XApi.getScheduler())
                 .compose(getV().bindToLifecycle())
                 .subscribe(new ApiSubscriber<BaseModel<OrderInfoModel>>() {
                     @Override
                     protected void onFail(NetError error) {
                         getV().netError(error);
                     }

                     @Override
                     public void onNext(BaseModel<OrderInfoModel> orderInfoModelBaseModel) {
                            getV().orderInfo(orderInfoModelBaseModel);
                     }
                 });
    }

    /**
     * Here the trade number is the order's openId, a String, while orderInfo takes the long id.
     * The raw BaseModel reply is passed to the activity's createPay.
     */
    public void createPay(String tradeNo,String attach,String mobile,String sessionId){
        Api.getNetService().createPay(tradeNo,attach,mobile,sessionId)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Failures are written to the log at error level before taking the same
                        // netError path that orderInfo uses.
                        XLog.e("111111111111111 error :: "+error.getMessage());
                        getV().netError(error);
                    }

                    @Override
                    public void onNext(BaseModel baseModel) {
                        // Successful replies are also logged through toString before they reach
                        // the activity.
                        XLog.e("22222222 onnext :: "+baseModel.toString());
                        getV().createPay(baseModel);
                    }
                });
    }
}
