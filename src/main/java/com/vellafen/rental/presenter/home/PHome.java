/*
 * Presenter for the home fragment that loads the car list and the store list for display. Each
 * request runs through the XApi transformer and scheduler and is bound to the fragment's
 * lifecycle. Results go to the fragment's carList or shopList, and failures go to its netError.
 * The two calls are independent, so callers may issue them in any order.
 */
package com.vellafen.rental.presenter.home;

import com.vellafen.rental.net.Api;
import com.vellafen.rental.net.model.BaseModel;
import com.vellafen.rental.net.model.home.CarListModel;
import com.vellafen.rental.net.model.home.ShopListModel;
import com.vellafen.rental.view.home.fragment.HomeFragment;
import com.dorrelix.mvp.mvp.XPresent;
import com.dorrelix.mvp.net.ApiSubscriber;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.net.XApi;

import java.util.List;

public class PHome extends XPresent<HomeFragment> {

    /**
     * Receives CarListModel directly rather than a BaseModel wrapper, matching the car list
     * screen's request.
     */
    public void carList() {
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

    /**
     * Fetches every store as a BaseModel wrapping a list of ShopListModel.
     */
    public void shopList() {
        Api.getNetService().shopList()
                .compose(XApi.<BaseModel<List<ShopListModel>>>getApiTransformer())
                .compose(XApi.<BaseModel<List<ShopListModel>>>getScheduler())
                .compose(getV().<BaseModel<List<ShopListModel>>>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel<List<ShopListModel>>>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().netError(error);
                    }

                    @Override
                    public void onNext(BaseModel<List<ShopListModel>> m) {
                        getV().shopList(m);
                    }

                });
    }
}
