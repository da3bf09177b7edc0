/*
 * Presenter for the deposit screen that loads the user's deposit details and submits cash
 * withdrawal requests. Both calls pass through the XApi transformer and scheduler and are bound to
 * the activity's lifecycle, with failures sent to netError.
 */
package com.vellafen.rental.presenter.mine;

import com.vellafen.rental.net.Api;
import com.vellafen.rental.net.model.BaseModel;
import com.vellafen.rental.net.model.mine.DepositModel;
import com.vellafen.rental.view.mine.DepositActivity;
import com.dorrelix.mvp.mvp.XPresent;
import com.dorrelix.mvp.net.ApiSubscriber;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.net.XApi;

public class PDeposit extends XPresent<DepositActivity> {
    /**
     * Loads deposit data for a mobile number; the wrapped DepositModel is delivered to the view's
     * info method, not to a method named deposit.
     */
    public void deposit(String mobile) {
        Api.getNetService().deposit(mobile)
                .compose(XApi.<BaseModel<DepositModel>>getApiTransformer())
                .compose(XApi.<BaseModel<DepositModel>>getScheduler())
                .compose(getV().<BaseModel<DepositModel>>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel<DepositModel>>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().netError(error);
                    }

                    @Override
                    public void onNext(BaseModel<DepositModel> m) {
                        getV().info(m);
                    }

                });
    }

    /**
     * Requests a cash-out of the given price, passed as a string, for the mobile number; the
     * untyped response goes to applyForCash.
     */
    public void applyForCash(String mobile,String price) {
        Api.getNetService().applyForCash(mobile,price)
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
                        getV().applyForCash(m);
                    }

                });
    }
}
