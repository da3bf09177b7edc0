/*
 * Presenter for the car list screen. carList fetches the cars through the XApi transformer and
 * scheduler, bound to the view's lifecycle, and gives the result to the view's carList or the
 * error to netError.
 */
package com.vellafen.rental.presenter.home;

import com.vellafen.rental.net.Api;
import com.vellafen.rental.net.model.home.CarListModel;
import com.vellafen.rental.view.home.CarListActivity;
import com.dorrelix.mvp.mvp.XPresent;
import com.dorrelix.mvp.net.ApiSubscriber;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.net.XApi;

public class PCarList extends XPresent<CarListActivity> {

    public void carList() {
        // The response type here is CarListModel itself, not a BaseModel wrapper.
        Api.getNetService().carList()
                .compose(XApi.<CarListModel>getApiTransformer())
                .compose(XApi.<CarListModel>getScheduler())
                .compose(getV().<CarListModel>bindToLifecycle())
                .subscribe(new ApiSubscriber<CarListModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().netError(error);
                    }

                    @Override
                    public void onNext(CarListModel m) {
                        getV().carList(m);
                    }

                });
    }
}
