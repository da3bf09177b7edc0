/*
 * Runs the home tab: a banner, a two-column grid of cars and a booking form. The form collects a
 * shop, a start date, a duration and an end date, then hands them to CarListActivity. Requests go
 * through the PHome presenter, whose results come back through carList and shopList. The end date
 * is always derived as the start date plus the chosen number of months, and it is recomputed
 * whichever of the two fields is set second. The shop list is fetched on the first tap of the
 * address field, and the isShow flag makes the picker open once the list arrives.
 */
package com.vellafen.rental.view.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.adapter.HomeCarsItemView;
import com.vellafen.rental.base.BaseRecyclerAdapter;
import com.vellafen.rental.base.XLazyFragment;
import com.vellafen.rental.net.model.BaseModel;
import com.vellafen.rental.net.model.BottomDialogItemModel;
import com.vellafen.rental.net.model.home.CarListModel;
import com.vellafen.rental.net.model.home.ShopListModel;
import com.vellafen.rental.presenter.home.PHome;
import com.vellafen.rental.utils.ImageloaderUtil;
import com.vellafen.rental.utils.OptionsPickerViewUtils;
import com.vellafen.rental.view.home.CarDetailsActivity;
import com.vellafen.rental.view.home.CarListActivity;
import com.dorrelix.mvp.log.XLog;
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

public class HomeFragment extends XLazyFragment<PHome> {
    @BindView(R.id.status_bar)
    TextView statusBar;
    @BindView(R.id.backBtn)
    Button backBtn;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.xbanner)
    XBanner xBanner;
    @BindView(R.id.tv_car_address)
    TextView tvCarAddress;
    @BindView(R.id.rcv_cars)
    RecyclerView rcvCars;
    private List<SimpleBannerInfo> imgUrls = new ArrayList<>();
    private SimpleDateFormat formatShow = new SimpleDateFormat("MM月dd");
    /**
     * Parses the start-date text and formats the end date, so the time picker must produce text in
     * this pattern.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    /**
     * Created in initRcv. onResume uses it being non-null as the sign that the view is ready.
     */
    private BaseRecyclerAdapter adapter;
    /**
     * Six options whose code is a month count, parsed with Integer.valueOf; for example, "三个月" has
     * code "3".
     */
    private List<BottomDialogItemModel> durations = new ArrayList<>();
    /**
     * Kept parallel to data by index: entry i is built from data.get(i). This lets one picker
     * position index both lists.
     */
    private List<BottomDialogItemModel> address = new ArrayList<>();
    /**
     * True only when a tap started the shop fetch. shopList opens the picker only in that case,
     * and a pick clears the flag.
     */
    private boolean isShow = false;
    private List<ShopListModel> data = new ArrayList<>();
    /**
     * Id of the picked shop, sent as address_id. It stays 0 until a shop is picked.
     */
    private long addressId;


    @Override
    public void initData(Bundle savedInstanceState) {
        statusBar.setVisibility(View.GONE);
        backBtn.setVisibility(View.GONE);
        tvHeader.setText("首页");
        initDurations();
        initBanner();
        initRcv();
    }

    /**
     * Reloads the car list on each resume, but skips the request until initRcv has created the
     * adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter!=null){
            getP().carList();
        }
    }

    private void initDurations() {
        durations.add(new BottomDialogItemModel("一个月", "1"));
        durations.add(new BottomDialogItemModel("两个月", "2"));
        durations.add(new BottomDialogItemModel("三个月", "3"));
        durations.add(new BottomDialogItemModel("四个月", "4"));
        durations.add(new BottomDialogItemModel("五个月", "5"));
        durations.add(new BottomDialogItemModel("六个月", "6"));
        XLog.e("carlist   initDurations000000");

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_home;
    }

    @Override
    public PHome newP() {
        return new PHome();
    }

    /**
     * Two fixed banner entries. loadBanner casts each model back to SimpleBannerInfo and loads its
     * URL string into the view.
     */
    private void initBanner() {
        imgUrls.add(new SimpleBannerInfo() {
            @Override
            public Object getXBannerUrl() {
                return "http://banner-images.example/img/1.jpg";
            }
        });
        imgUrls.add(new SimpleBannerInfo() {
            @Override
            public Object getXBannerUrl() {
                return "http://banner-images.example/img/2.jpg";
            }
        });
        xBanner.setBannerData(imgUrls);
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageloaderUtil.loadIamge(getActivity(), (ImageView) view, ((SimpleBannerInfo) model).getXBannerUrl().toString());
            }
        });
        XLog.e("carlist   initBanner1111111111111");

    }

    private void initRcv() {
        rcvCars.setFocusable(false);
        rcvCars.setNestedScrollingEnabled(false);
        rcvCars.setLayoutManager(new GridLayoutManager(getActivity(), 2));


        // Uses a single view type (0), with every cell a HomeCarsItemView. A click opens
        // CarDetailsActivity with the row's id as carId, and long clicks do nothing.
        rcvCars.setAdapter(adapter = new BaseRecyclerAdapter<>(new BaseRecyclerAdapter.BaseRecyclerListener<CarListModel.RowsBean>() {
            @Override
            public void onItemClick(CarListModel.RowsBean s, int position) {
                Router.newIntent(getActivity())
                        .to(CarDetailsActivity.class)
                        .putInt("carId", s.getId())
                        .launch();
            }

            @Override
            public void onItemLongClick(CarListModel.RowsBean s, int position) {

            }

            @Override
            public int initiateType(CarListModel.RowsBean s, int position) {
                return 0;
            }

            @Override
            public BaseRecyclerAdapter.BaseRecyclerItem<CarListModel.RowsBean> initiateView(Context context, int viewType) {
                return new HomeCarsItemView(getActivity());
            }
        }));
        XLog.e("carlist   initRcv2222222222222 ::  " + adapter.getItemCount());


    }


    @OnClick({R.id.tv_car_address, R.id.tv_start_time, R.id.tv_duration, R.id.tv_more_car, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                String shopAddrress = tvCarAddress.getText().toString();
                String startTime = tvStartTime.getText().toString();
                String duration = tvDuration.getText().toString();
                String endTime = tvEndTime.getText().toString();
                // The fields are checked in order: shop, start, duration, end. The first empty one
                // shows its toast and stops the submit. The end date is only filled once both
                // start and duration are set.
                if (TextUtils.isEmpty(shopAddrress)) {
                    RxToast.showToast("请先选择门店地址");
                    return;
                }
                if (TextUtils.isEmpty(startTime)) {
                    RxToast.showToast("请先选择取车时间");
                    return;
                }
                if (TextUtils.isEmpty(duration)) {
                    RxToast.showToast("请先选择租借时间");
                    return;
                }
                if (TextUtils.isEmpty(endTime)) {
                    RxToast.showToast("请先选择还车时间");
                    return;
                }

                // Passes the text shown on screen together with addressId.
                Router.newIntent(getActivity())
                        .to(CarListActivity.class)
                        .putString("shop_address", shopAddrress)
                        .putString("start_time", startTime)
                        .putString("duration", duration)
                        .putString("end_time", endTime)
                        .putLong("address_id", addressId)
                        .launch();

                break;
            case R.id.tv_car_address:
                // An empty list triggers a fetch with isShow set, so the picker opens when the
                // data arrives. A failed fetch only shows a toast and leaves the list empty, so
                // the next tap fetches again.
                if (address.size() == 0) {
                    isShow = true;
                    getP().shopList();
                } else {
                    showAddressDialog();
                }
                break;
            case R.id.tv_start_time:
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showTimePickerView(getContext(), new OptionsPickerViewUtils.OnPickItemSelected() {
                    @Override
                    public void onPickItemSelected(String date) {
                        tvStartTime.setText(date);
                        // A duration already on screen moves the end date with the start.
                        for (BottomDialogItemModel item : durations) {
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
                OptionsPickerViewUtils.getOptionsPickerViewUtils().showSingleOptionPicker(getContext(), new OptionsPickerViewUtils.OnPickItemSelected() {


                    @Override
                    public void onPickItemSelected(String date) {

                    }

                    @Override
                    public void opPickItemSelectedOpsition(int position) {
                        // The title is shown, and its code gives the number of months to add.
                        tvDuration.setText(durations.get(position).getTitle());

                        int d = Integer.valueOf(durations.get(position).getCode());
                        // With no start date yet, the start pick computes the end date.
                        if (TextUtils.isEmpty(tvStartTime.getText())) {
                            return;
                        }
                        // Parses the start date back with format and writes the end date in the
                        // same pattern. For example, a start on the 10th with "两个月" (code "2")
                        // ends on the 10th two months later.
                        long st = RxTimeUtils.string2Milliseconds(tvStartTime.getText().toString(), format);
                        Calendar instance = Calendar.getInstance();
                        instance.setTimeInMillis(st);
                        instance.add(Calendar.MONTH, d);
                        long et = instance.getTimeInMillis();
                        tvEndTime.setText(RxTimeUtils.milliseconds2String(et, format));
                    }
                }, durations, "租借时间");
                break;
            case R.id.tv_more_car:
                // Opens the full car list with no extras, so no search filters are passed.
                Router.newIntent(getActivity())
                        .to(CarListActivity.class)
                        .launch();
                break;
        }
    }


    public void netError(NetError error) {

    }


    /**
     * A code of 0 replaces the grid contents with the returned rows. Any other code shows the
     * message and keeps the current rows.
     */
    public void carList(CarListModel result) {
        if (result.getCode() == 0) {
            List<CarListModel.RowsBean> rows = result.getRows();
            adapter.setContentList(rows);
        } else {
            RxToast.showToast(result.getMsg());
        }
    }

    public void shopList(BaseModel<List<ShopListModel>> result) {
        if (result.getCode() == 0) {
            address.clear();
            data.clear();
            // Clearing first empties the old list before data switches to the new one. address is
            // then rebuilt in the same order, keeping the two lists aligned by index.
            data = result.getData();
            for (int i = 0; i < data.size(); i++) {
                ShopListModel sModel = data.get(i);
                address.add(new BottomDialogItemModel(sModel.getAddress(), sModel.getId()+""));
            }
            if (isShow) {
                showAddressDialog();
            }
        } else {
            RxToast.showToast(result.getMsg());
        }
    }

    /**
     * The picked position indexes both address, for the shown title, and data, for the id. Picking
     * clears isShow so that later refreshes do not reopen the dialog.
     */
    private void showAddressDialog() {
        OptionsPickerViewUtils.getOptionsPickerViewUtils().showSingleOptionPicker(getContext(), new OptionsPickerViewUtils.OnPickItemSelected() {


            @Override
            public void onPickItemSelected(String date) {

            }

            @Override
            public void opPickItemSelectedOpsition(int position) {
                tvCarAddress.setText(address.get(position).getTitle());
                addressId = data.get(position).getId();
                isShow = false;
            }
        }, address, "门店地址");
    }


}
