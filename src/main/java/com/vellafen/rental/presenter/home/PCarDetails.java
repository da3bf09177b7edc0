/*
 * Presenter for the car details screen that loads the store list and one car's details from the
 * network service. Both requests pass through the XApi transformer and scheduler and are bound to
 * the view's lifecycle. Responses go to the view's shopList or carInfo, and any NetError goes to
 * its netError.
 */
package com.vellafen.rental.presenter.home;

import com.vellafen.rental.net.Api;
import com.vellafen.rental.net.model.BaseModel;
import com.vellafen.rental.net.model.home.CarInfoModel;
import com.vellafen.rental.net.model.home.ShopListModel;
import com.vellafen.rental.view.home.CarDetailsActivity;
import com.dorrelix.mvp.mvp.XPresent;
import com.dorrelix.mvp.net.ApiSubscriber;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.net.XApi;

import java.util.List;

public class PCarDetails extends XPresent<CarDetailsActivity> {

    /**
     * Fetches all stores with no arguments; the view receives a BaseModel wrapping a list of
     * ShopListModel.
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

    /**
     * Loads details for the car with the given id and passes the wrapped CarInfoModel to the
     * view's carInfo.
     */
    public void carInfo(long carId) {
        Api.getNetService().carInfo(carId)
                .compose(XApi.<BaseModel<CarInfoModel>>getApiTransformer())
                .compose(XApi.<BaseModel<CarInfoModel>>getScheduler())
                .compose(getV().<BaseModel<CarInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubscriber<BaseModel<CarInfoModel>>() {
                    @Override
                    protected void onFail(NetError error) {
                        getV().netError(error);
                    }

                    @Override
                    public void onNext(BaseModel<CarInfoModel> m) {
                        getV().carInfo(m);
                    }

                });
    }
}
