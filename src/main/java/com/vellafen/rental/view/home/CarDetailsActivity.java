/*
 * Shows one car's details and collects the rental choices needed to order it: store, pick-up date,
 * rental length and return date. Choices made on the previous screen arrive as intent extras and
 * are shown first. The car and the store list are requested through the presenter, whose replies
 * come back into carInfo and shopList. The start and duration pickers each recompute the return
 * date from the other, so the two can be chosen in either order. The order button reads the values
 * off the screen rather than the fields, checks login, stock and completeness, then hands
 * everything to the order confirmation screen.
 */
package com.vellafen.rental.view.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.base.XActivity;
import com.vellafen.rental.net.model.BaseModel;
import com.vellafen.rental.net.model.BottomDialogItemModel;
import com.vellafen.rental.net.model.home.CarInfoModel;
import com.vellafen.rental.net.model.home.ShopListModel;
import com.vellafen.rental.presenter.home.PCarDetails;
import com.vellafen.rental.utils.ImageloaderUtil;
import com.vellafen.rental.utils.OptionsPickerViewUtils;
import com.vellafen.rental.utils.UtilPreference;
import com.vellafen.rental.view.mine.LoginActivity;
import com.vellafen.rental.view.order.OrderConfirmActivity;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.router.Router;
import com.dorrelix.rxtools.RxTimeUtils;
import com.dorrelix.rxtools.dialog.RxToast;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 车辆详情
 */

public class CarDetailsActivity extends XActivity<PCarDetails>{
    @BindView(R.id.xbanner)
    XBanner xBanner;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    /**
     * Filled only by a successful carInfo reply and null until then, which the order button
     * checks.
     */
    private CarInfoModel model;
    /**
     * Banner entries; initBanner appends to this list each time initData runs.
     */
    private List<SimpleBannerInfo> imgUrls = new ArrayList<>();
    private SimpleDateFormat formatShow = new SimpleDateFormat("MM月dd");
    /**
     * Used both to parse the start text and to format the computed end date, so the end date text
     * follows this pattern too.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Rental lengths offered by the duration picker. Each item's code is the number of months
     * added to the start date. Its title is what the screen shows and what the start picker
     * matches against.
     */
    private List<BottomDialogItemModel> durations = new ArrayList<>();
    /**
     * Picker items built from the store list and kept index-aligned with data, so a picked
     * position maps to that store's id. Empty means the stores have not been loaded yet.
     */
    private List<BottomDialogItemModel> address = new ArrayList<>();
    /**
     * Car to show and order; 0 when the intent carries no carId.
     */
    private int carId;
    /**
     * Store id sent with the order. It starts from the intent (0 if absent) and is replaced when a
     * store is picked here.
     */
    private long addressId;
    /**
     * Set when the address tap had to request stores, so the reply opens the picker once it
     * arrives; cleared after a store is picked.
     */
    private boolean isShow = false;
    private List<ShopListModel> data = new ArrayList<>();
    /**
     * Values passed in by the previous screen; only non-empty ones are copied onto their views.
     */
    private String shopAddress, startTime, duration, endTime;

    /**
     * Reads the intent first, because carId must be set before the car request at the end. The
     * banner and duration list are filled before any picker can use them.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        tvHeader.setText("车辆详情");
        initDetailShow();
        //初始化轮播
        initBanner();
        initDurations();
        //请求车辆详情
        getP().carInfo(carId);
    }

    /**
     * 初始化上个页面选择的一些数据
     */
    private void initDetailShow() {
        // When the list screen had no store chosen, these extras are absent: the getters return 0
        // or null, and a null string leaves its view at the layout text.
        carId = getIntent().getIntExtra("carId", 0);
        addressId = getIntent().getLongExtra("address_id", 0);
        shopAddress = getIntent().getStringExtra("shop_address");
        startTime = getIntent().getStringExtra("start_time");
        duration = getIntent().getStringExtra("duration");
        endTime = getIntent().getStringExtra("end_time");
        if (!TextUtils.isEmpty(shopAddress)){
            tvAddress.setText(shopAddress);
        }
        if (!TextUtils.isEmpty(startTime)){
            tvStartTime.setText(startTime);
        }
        if (!TextUtils.isEmpty(duration)){
            tvDuration.setText(duration);
        }
        if (!TextUtils.isEmpty(endTime)){
            tvEndTime.setText(endTime);
        }
    }

    /**
     * 初始化租借周期数据
     */
    private void initDurations() {
        // Codes are later parsed with Integer.valueOf and added as months, so "三个月" adds 3 months
        // to the start date.
        durations.add(new BottomDialogItemModel("一个月", "1"));
        durations.add(new BottomDialogItemModel("两个月", "2"));
        durations.add(new BottomDialogItemModel("三个月", "3"));
        durations.add(new BottomDialogItemModel("四个月", "4"));
        durations.add(new BottomDialogItemModel("五个月", "5"));
        durations.add(new BottomDialogItemModel("六个月", "6"));
    }

    /**
     * 初始化轮播
     */
    private void initBanner() {
        // The banner shows two fixed image addresses, not pictures from the car reply.
        imgUrls.add(new SimpleBannerInfo(){
            @Override
            public Object getXBannerUrl() {
                return "http://rental.example/img/1.jpg";
            }
        });
        imgUrls.add(new SimpleBannerInfo(){
            @Override
            public Object getXBannerUrl() {
                return "http://rental.example/img/2.jpg";
            }
        });

        // Data is set before loadImage so the adapter has models to bind.
        xBanner.setBannerData(imgUrls);
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Each page's view is cast to ImageView, and its model is cast back to
                // SimpleBannerInfo, the type added above.
                ImageloaderUtil.loadIamge(CarDetailsActivity.this, ((ImageView) view), ((SimpleBannerInfo) model).getXBannerUrl().toString());
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_car_details;
    }

    @Override
    public PCarDetails newP() {
        return new PCarDetails();
    }

    @Override
    public void initOption(MenuItem item) {

    }

    @Override
    public void netError(NetError error) {

    }

    /**
     * Each picker writes its result straight onto the views, and the order branch later reads them
     * back from there.
     */
    @OnClick({R.id.backBtn, R.id.tv_collect, R.id.tv_address, R.id.tv_commit, R.id.tv_start_time, R.id.tv_duration})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                this.finish();
                break;
            case R.id.tv_address:
                // The first tap fetches the stores, and shopList opens the picker when they arrive
                // because isShow is set. Later taps reuse the loaded list.
                if (address.size()==0){
                    isShow = true;
                    getP().shopList();
                }else {
                    showAddressDialog();//地址选择框
                }
                break;
            case R.id.tv_collect:
                RxToast.showToast("努力开发中，请期待...");
                break;
            case R.id.tv_commit:
                // An empty stored MOBILE value counts as logged out and sends the user to login
                // instead of ordering.
                String userName = UtilPreference.getStringValue(this, "MOBILE");
                if (TextUtils.isEmpty(userName)) {
                    Router.newIntent(this).to(LoginActivity.class).launch();
                    return;
                }
                // Until a carInfo reply has filled model there is no car to order.
                if (model == null) {
                    return;
                }
                // A reported stock of exactly zero blocks ordering; any other value passes this
                // check.
                if (model.getAmountSurplus()==0){
                    RxToast.showToast("该款车型没有库存");
                    return;
                }
                // These locals shadow the fields and take the current view text, so picks made on
                // this screen win over the intent values.
                String duration = tvDuration.getText().toString();
                String startTime = tvStartTime.getText().toString();
                String endTime = tvEndTime.getText().toString();
                String address = tvAddress.getText().toString();
                // Checks run in this order, so only the first missing choice is reported.
                if (TextUtils.isEmpty(duration)){
                    RxToast.showToast("请选择租借时间");
                    return;
                }
                if (TextUtils.isEmpty(startTime)){
                    RxToast.showToast("请选择取车时间");
                    return;
                }
                if (TextUtils.isEmpty(endTime)){
                    RxToast.showToast("请选择还车时间");
                    return;
                }
                if (TextUtils.isEmpty(address)){
                    RxToast.showToast("请选择门店地址");
                    return;
                }
                //去订单
                Router.newIntent(this)
                        .to(OrderConfirmActivity.class)
                        .putLong("goodsId", carId)  // long
                        .putString("timeSlot", duration) // 租赁周期
                        .putString("starttime", startTime)// 开始时间
                        .putString("endtime", endTime) // 结束时间
                        .putLong("storeId", addressId) // storeId
                        .putString("shop_address", address)// 门店地址
                        .putString("picUrl", model.getPicUrl())// 汽车图片
                        .putString("carTitle", model.getCarName())// 汽车名称
                        .putString("carPrice", model.getPrice())// 月租金
                        .launch();
                break;
            case R.id.tv_start_time:
                //选择提车时间
                OptionsPickerViewUtils.getOptionsPickerViewUtils()
                        .showTimePickerView(this, new OptionsPickerViewUtils.OnPickItemSelected() {
                            @Override
                            public void onPickItemSelected(String date) {
                                tvStartTime.setText(date);
                                // A duration already on screen moves the end date with the start.
                                for (BottomDialogItemModel item : durations) {
                                    // Matches the duration view's text against each title. If the
                                    // text is none of the titles, as with the layout's default,
                                    // the end date is left unchanged.
                                    if (item.getTitle().equals(tvDuration.getText().toString())) {
                                        Calendar end = Calendar.getInstance();
                                        end.setTimeInMillis(RxTimeUtils.string2Milliseconds(date, format));
                                        end.add(Calendar.MONTH, Integer.valueOf(item.getCode()));
                                        tvEndTime.setText(RxTimeUtils.milliseconds2String(end.getTimeInMillis(), format));
                                    }
                                }
                            }

                            @Override
                            public void opPickItemSelectedOpsition(int position) {

                            }
                        });
                break;
            case R.id.tv_duration:
                OptionsPickerViewUtils.getOptionsPickerViewUtils()
                        .showSingleOptionPicker(this, new OptionsPickerViewUtils.OnPickItemSelected() {
                            @Override
                            public void onPickItemSelected(String date) {

                            }

                            @Override
                            public void opPickItemSelectedOpsition(int position) {
                                // The position indexes durations, the same list handed to this
                                // picker, so the title and code come from the same item.
                                tvDuration.setText(durations.get(position).getTitle());
                                int d = Integer.valueOf(durations.get(position).getCode());
                                // With no start date yet, the end date waits for the start pick,
                                // which computes it from this duration.
                                if (TextUtils.isEmpty(tvStartTime.getText())) {
                                    return;
                                }
                                // Parsing uses format, so the end date only comes out right when
                                // the start text is in yyyy-MM-dd form.
                                long st = RxTimeUtils.string2Milliseconds(tvStartTime.getText().toString(), format);
                                Calendar instance = Calendar.getInstance();
                                // The end date is computed from the start text on screen when the
                                // duration is picked; a later start pick computes it again.
                                instance.setTimeInMillis(st);
                                // Calendar.add keeps the day of month where it can and clamps it
                                // to the last day of a shorter month: day 31 plus one month into a
                                // 30-day month gives day 30.
                                instance.add(Calendar.MONTH, d);
                                long et = instance.getTimeInMillis();

                                tvEndTime.setText(RxTimeUtils.milliseconds2String(et,format));
                            }
                        }, durations, "租借时间");
                break;
        }
    }

    /**
     * Opens the store picker over address. The tv_address branch makes sure address is filled
     * before calling it.
     */
    private void showAddressDialog() {
        OptionsPickerViewUtils.getOptionsPickerViewUtils()
                .showSingleOptionPicker(this, new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String date) {

                    }

                    @Override
                    public void opPickItemSelectedOpsition(int position) {
                        // address and data are built in the same loop, so the same position gives
                        // the same store's title and id.
                        tvAddress.setText(address.get(position).getTitle());
                        addressId = data.get(position).getId();
                        // Clearing the flag stops a later shopList reply from reopening the picker
                        // unasked.
                        isShow = false;
                    }
                }, address, "门店地址");
    }


    /**
     * Presenter callback for the store list. On code 0 it rebuilds the lists and opens the picker
     * if a tap is still waiting for it. Any other code shows the server message and keeps the old
     * lists.
     */
    public void shopList(BaseModel<List<ShopListModel>> result){
        if (result.getCode()==0){
            address.clear();
            data.clear();
            // data now refers to the reply's list, and address is rebuilt from it to stay aligned.
            // Each item shows the store address and carries the store id as a string code.
            data = result.getData();
            for (int i = 0; i < data.size(); i++) {
                ShopListModel sModel = data.get(i);
                address.add(new BottomDialogItemModel(sModel.getAddress(), sModel.getId() + ""));
            }
            if (isShow)showAddressDialog();
        }else {
            RxToast.showToast(result.getMsg());
        }
    }
    /**
     * Presenter callback for the car. On code 0 it keeps the model for the order button and shows
     * the name and monthly price, so a price of 800 shows as ￥800/月. Otherwise it shows the server
     * message and model keeps its previous value.
     */
    public void carInfo(BaseModel<CarInfoModel> result) {
        if (result.getCode()==0){
            model = result.getData();
            tvTitle.setText(model.getCarName());
            tvPrice.setText("￥"+model.getPrice()+"/月");
        }else {
            RxToast.showToast(result.getMsg());
        }
    }

}
