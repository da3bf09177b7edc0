/*
 * Presenter for the login screen that asks the server to send a verification code to a mobile
 * number. The request goes through the XApi transformer and scheduler, is bound to the activity's
 * lifecycle, and reports to the activity's sendCodeForRegiset or netError.
 */
package com.vellafen.rental.presenter.mine;

import com.vellafen.rental.net.Api;
import com.vellafen.rental.net.model.BaseModel;
import com.vellafen.rental.view.mine.LoginActivity;
import com.dorrelix.mvp.mvp.XPresent;
import com.dorrelix.mvp.net.ApiSubscriber;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.net.XApi;

public class LoginPresenter extends XPresent<LoginActivity> {

    /**
     * The response is a raw BaseModel with no typed payload.
     */
    public void sendCodeForRegiset(String mobile) {
        Api.getNetService().sendCodeForRegiset(mobile)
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
                        getV().sendCodeForRegiset(m);
                    }

                });
    }
}
