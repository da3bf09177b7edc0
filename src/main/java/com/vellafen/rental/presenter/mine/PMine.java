/*
 * Presenter for MineFragment that loads the user's deposit and account info for one mobile number.
 * Both requests run through the XApi transformer and scheduler and are bound to the fragment's
 * lifecycle. Results go to the fragment's deposit and info methods, and failures go to netError.
 */
package com.vellafen.rental.presenter.mine;

import com.vellafen.rental.net.Api;
import com.vellafen.rental.net.model.BaseModel;
import com.vellafen.rental.net.model.mine.DepositModel;
import com.vellafen.rental.net.model.mine.InfoModel;
import com.vellafen.rental.view.mine.fragment.MineFragment;
import com.dorrelix.mvp.mvp.XPresent;
import com.dorrelix.mvp.net.ApiSubscriber;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.net.XApi;

public class PMine extends XPresent<MineFragment> {

    /**
     * Same deposit request the deposit screen uses, but here the result goes to the fragment's
     * deposit method.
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
                        getV().deposit(m);
                    }

                });
    }

    /**
     * Loads account info for the mobile number and forwards the wrapped InfoModel to the
     * fragment's info.
     */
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
}
