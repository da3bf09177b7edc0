/*
 * Presenter for the second login step, which verifies the mobile number and code and loads the
 * account info. Each request passes through the XApi transformer and scheduler and is bound to the
 * activity's lifecycle. It hands its result to the activity's login or info method, or the error
 * to netError.
 */
package com.vellafen.rental.presenter.mine;

import com.vellafen.rental.net.Api;
import com.vellafen.rental.net.model.BaseModel;
import com.vellafen.rental.net.model.mine.InfoModel;
import com.vellafen.rental.net.model.mine.LoginModel;
import com.vellafen.rental.view.mine.LoginNextActivity;
import com.dorrelix.mvp.mvp.XPresent;
import com.dorrelix.mvp.net.ApiSubscriber;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.net.XApi;

public class PLoginNext extends XPresent<LoginNextActivity> {

    /**
     * Sends the mobile number and verification code; the wrapped LoginModel reaches the view's
     * login.
     */
    public void login(String mobile, String code) {
        Api.getNetService().login(mobile, code)
                .compose(XApi.<BaseModel<LoginModel>>getApiTransformer())
                .compose(XApi.<BaseModel<LoginModel>>getScheduler())
                .compose(getV().<BaseModel<LoginModel>>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel<LoginModel>>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().netError(error);
                    }

                    @Override
                    public void onNext(BaseModel<LoginModel> m) {
                        getV().login(m);
                    }

                });
    }

    /**
     * Fetches the account info for a mobile number and passes the wrapped InfoModel to the view's
     * info.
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
