/*
 * Presenter for the order confirmation screen. It keeps a fixed list of rental durations for a
 * picker and sends the order, account-info, payment-creation and payment-result requests. Each
 * request runs through the same chain: the XApi API transformer, the XApi scheduler, then the
 * view's bindToLifecycle. Its subscriber hands the response to the matching method on
 * OrderConfirmActivity, or the NetError to netError. initDurations must run before getMonthNum,
 * which only searches the list that initDurations fills.
 */
package com.vellafen.rental.net.model.order;

import com.vellafen.rental.net.Api;
import com.vellafen.rental.net.model.BaseModel;
import com.vellafen.rental.net.model.BottomDialogItemModel;
import com.vellafen.rental.net.model.mine.InfoModel;
import com.vellafen.rental.view.order.OrderConfirmActivity;
import com.dorrelix.mvp.log.XLog;
import com.dorrelix.mvp.mvp.XPresent;
import com.dorrelix.mvp.net.ApiSubscriber;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.net.XApi;

import java.util.ArrayList;
import java.util.List;

public class POrderConfirm extends XPresent<OrderConfirmActivity> {

    /**
     * Picker entries that pair a display title with a month count stored as a numeric string; the
     * list is empty until initDurations runs.
     */
    private List<BottomDialogItemModel> durations = new ArrayList<>();

    /**
     * Appends six entries, one to six months. It does not clear the list first, so a second call
     * duplicates every entry, though getMonthNum still returns the first match.
     */
    public void initDurations() {
        durations.add(new BottomDialogItemModel("一个月","1"));
        durations.add(new BottomDialogItemModel("两个月","2"));
        durations.add(new BottomDialogItemModel("三个月","3"));
        durations.add(new BottomDialogItemModel("四个月","4"));
        durations.add(new BottomDialogItemModel("五个月","5"));
        durations.add(new BottomDialogItemModel("六个月","6"));
    }

    /**
     * Maps a duration title back to its month count by linear search; for example, "三个月" matches
     * the third entry and returns 3. An unknown title or a call before initDurations returns 0,
     * and a null argument also returns 0 because equals is called on the stored title, not on
     * month.
     */
    public int getMonthNum(String month) {
        int m = 0;
        for (int i = 0; i < durations.size(); i++) {
            if (durations.get(i).getTitle().equals(month)) {
                m = Integer.valueOf(durations.get(i).getCode());
                break;
            }
        }
        return m;
    }

    /**
     * Submits a new order; the response reaches the view's insertOrder, and failures go to
     * netError.
     */
    public void insertOrder(long goodsId, String timeSlot, String starttime, String endtime, long storeId, String mobile){
        Api.getNetService().insertOrder(goodsId, timeSlot, starttime, endtime, storeId, mobile)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().netError(error);
                    }

                    @Override
                    public void onNext(BaseModel m) {
                        getV().insertOrder(m);
                    }

                });
    }

    public void info(String mobile){
        Api.getNetService().info(mobile)
                .compose(XApi.<BaseModel<InfoModel>>getApiTransformer())
                .compose(XApi.<BaseModel<InfoModel>>getScheduler())
                .compose(getV().<BaseModel<InfoModel>>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel<InfoModel>>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().netError(error);
                    }

                    @Override
                    public void onNext(BaseModel<InfoModel> m) {
                        getV().info(m);
                    }

                });
    }

    /**
     * Requests payment creation for a trade number; both the failure message and the response are
     * logged with XLog.e before they reach the view.
     */
    public void createPay(String tradeNo, String attach, String mobile, String sessionId){
        Api.getNetService().createPay(tradeNo, attach, mobile, sessionId)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        XLog.e("111111111111111 error :: "+error.getMessage());
                        getV().netError(error);
                    }

                    @Override
                    public void onNext(BaseModel m) {
                        XLog.e("22222222 onnext :: "+m.toString());
                        getV().createPay(m);
                    }

                });
    }

    /**
     * Asks the server for the payment result keyed by openId and forwards it to the view's
     * getPayResult.
     */
    public void getPayResult(String openId){
        Api.getNetService().getPayResult(openId)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .compose(getV().<BaseModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().netError(error);
                    }

                    @Override
                    public void onNext(BaseModel m) {
                        getV().getPayResult(m);
                    }

                });
    }
}
