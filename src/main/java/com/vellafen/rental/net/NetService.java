/*
 * Retrofit description of the backend API, with each method mapped to one endpoint. Most methods
 * return an RxJava Flowable that performs the call when subscribed; refreshToken instead returns a
 * plain Call. Form-encoded POSTs send their arguments as named form fields. Most responses arrive
 * wrapped in BaseModel, except carList and orderList, which parse straight into their own models.
 */
package com.vellafen.rental.net;

import com.vellafen.rental.net.model.BaseModel;
import com.vellafen.rental.net.model.MyToken;
import com.vellafen.rental.net.model.home.CarInfoModel;
import com.vellafen.rental.net.model.home.CarListModel;
import com.vellafen.rental.net.model.home.ShopListModel;
import com.vellafen.rental.net.model.mine.DepositModel;
import com.vellafen.rental.net.model.mine.InfoModel;
import com.vellafen.rental.net.model.mine.LoginModel;
import com.vellafen.rental.net.model.order.OrderInfoModel;
import com.vellafen.rental.net.model.order.OrderListModel;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface NetService {

    /**
     * Interface fields are implicitly public static final, so this is a shared constant rather
     * than per-instance state.
     */
    int SDK_PAY_FLAG = 1;

    /**
     * No parameters and no form encoding, so the POST goes out with an empty body.
     */
    @POST("bizapi/store/list")
    Flowable<BaseModel<List<ShopListModel>>> shopList();

    @POST("bizapi/storecartype/carList")
    Flowable<CarListModel> carList();

    @FormUrlEncoded
    @POST("bizapi/user/app/login")
    Flowable<BaseModel<LoginModel>> login(@Field("mobile") String mobile,
                                          @Field("code") String code);

    @FormUrlEncoded
    @POST("bizapi/sms/sendCodeForRegiset")
    Flowable<BaseModel> sendCodeForRegiset(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("bizapi/storecartype/carInfo")
    Flowable<BaseModel<CarInfoModel>> carInfo(@Field("carId") long carId);

    /**
     * The time slot and the start and end times are sent as strings, so their format is whatever
     * the caller builds.
     */
    @FormUrlEncoded
    @POST("bizapi/order/insertOrder")
    Flowable<BaseModel> insertOrder(@Field("goodsId") long goodsId,
                                    @Field("timeSlot") String timeSlot,
                                    @Field("starttime") String starttime,
                                    @Field("endtime") String endtime,
                                    @Field("storeId") long storeId,
                                    @Field("mobile") String mobile);

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * in the base URL, unlike the relative bizapi paths.
     */
    @FormUrlEncoded
    @POST("/bizapi/alipay/app/pay/create")
    Flowable<BaseModel> createPay(@Field("outTradeNo") String outTradeNo,
                                  @Field("attach") String attach,
                                  @Field("mobile") String mobile,
                                  @Field("sessionId") String sessionId);

    @FormUrlEncoded
    @POST("/renew/private/app/selectByOpenId")
    Flowable<BaseModel> getPayResult(@Field("openId") String openId);

    @FormUrlEncoded
    @POST("bizapi/order/list")
    Flowable<OrderListModel> orderList(@Field("status") String status,
                                       @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("bizapi/order/info")
    Flowable<BaseModel<OrderInfoModel>> orderInfo(@Field("id") long id,
                                                  @Field("mobile") String mobile);

    // 同步刷新 token
    @GET("m/refreshToken")
    Call<BaseModel<MyToken>> refreshToken(@Header("REFRESH_TOKEN") String refreshToken);

    // 个人信息
    @FormUrlEncoded
    @POST("bizapi/user/info")
    Flowable<BaseModel<InfoModel>> info(@Field("mobile") String mobile);

    // 保证金
    @FormUrlEncoded
    @POST("bizapi/user/deposit")
    Flowable<BaseModel<DepositModel>> deposit(@Field("mobile") String mobile);

    // 申请提现
    @FormUrlEncoded
    @POST("bizapi/usercash/applyForCash")
    Flowable<BaseModel> applyForCash(@Field("mobile") String mobile,
                                     @Field("price") String price);
}
