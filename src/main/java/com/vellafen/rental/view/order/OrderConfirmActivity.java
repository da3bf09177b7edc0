/*
 * Drives the rental checkout: it shows the order summary, submits the order, collects payment
 * through Alipay and moves to the success screen. Rental details arrive as intent extras, and the
 * POrderConfirm presenter's info reply fills the summary with or without the deposit. Commit sends
 * insertOrder, whose reply stores the trade number in outTradeNo and opens a payment popup. The
 * popup's button calls createPay, whose reply starts ALiPay with mHandler, and the handler either
 * finishes on a success status or asks the server through getPayResult, so outTradeNo must be set
 * before either payment step.
 */
package com.vellafen.rental.view.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.base.XActivity;
import com.vellafen.rental.net.NetService;
import com.vellafen.rental.net.model.BaseModel;
import com.vellafen.rental.net.model.home.CarListModel;
import com.vellafen.rental.net.model.mine.InfoModel;
import com.vellafen.rental.net.model.order.ALiPay;
import com.vellafen.rental.net.model.order.POrderConfirm;
import com.vellafen.rental.net.model.order.PayResult;
import com.vellafen.rental.utils.ImageloaderUtil;
import com.vellafen.rental.utils.MoneyUtil;
import com.vellafen.rental.utils.UtilPreference;
import com.dorrelix.mvp.log.XLog;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.router.Router;
import com.dorrelix.rxtools.dialog.RxToast;

import java.util.Map;

import org.raphets.roundimageview.RoundImageView;

public class OrderConfirmActivity extends XActivity<POrderConfirm> {

    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_logo)
    RoundImageView ivLogo;
    @BindView(R.id.tv_car_name)
    TextView tvCarName;
    @BindView(R.id.tv_car_price)
    TextView tvCarPrice;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_day_num)
    TextView tvDayNum;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.tv_deposit)
    TextView tvDeposit;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.iv_insurance)
    ImageView ivInsurance;
    @BindView(R.id.tv_insurance)
    TextView tvInsurance;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.ll_deposit)
    LinearLayout llDeposit;
    @BindView(R.id.ll_oc)
    LinearLayout llOc;
    private PopupWindow pw;

    private CarListModel.RowsBean carModel;
    /**
     * Toggled by the insurance row together with its check icon.
     */
    private boolean isInsurance;

    /**
     * Zero when the goodsId extra is absent; the value is sent as is with the order.
     */
    private long goodsId;
    /**
     * Read from the storeId extra and sent as the order's address id.
     */
    private long addressId;
    private String shopAddress;
    private String startTime;
    private String endTime;
    private String duration;
    /**
     * Trade number taken from the insertOrder reply; null until then, and used by both createPay
     * and the server-side result query.
     */
    private String outTradeNo;
    private String picUrl;
    private String carTitle;
    private String carPrice;
    private boolean isPaymentSuccessful;// 是否支付成功
    private ProgressDialog progress;
    /**
     * Second message code that mHandler recognises; its branch only logs.
     */
    private final int PAYMENT_RESULT = 66;// 支付结果

    @Override
    public void initData(Bundle savedInstanceState) {
        tvHeader.setText("租车确认");
        goodsId = getIntent().getLongExtra("goodsId", 0);
        addressId = getIntent().getLongExtra("storeId", 0);
        shopAddress = getIntent().getStringExtra("shop_address");
        startTime = getIntent().getStringExtra("starttime");
        duration = getIntent().getStringExtra("timeSlot");
        endTime = getIntent().getStringExtra("endtime");
        picUrl = getIntent().getStringExtra("picUrl");
        carTitle = getIntent().getStringExtra("carTitle");
        carPrice = getIntent().getStringExtra("carPrice");
        // Both calls go through the presenter; the info reply arrives in info and builds the
        // summary.
        getP().initDurations();
        getP().info(UtilPreference.getStringValue(this, "MOBILE"));
    }

    /**
     * Fills the summary from the intent extras and stored user data, then prices the order.
     * isDeposit 0 shows the deposit row and adds 1000 to the payable total; any other value hides
     * the row. Example: carPrice "300" and a duration that getMonthNum maps to 3 give gTotal 900.0
     * and, with isDeposit 0, pTotal 1900.0, shown as ￥900.0 and ￥1900.0.
     */
    private void initBaseShow(int isDeposit) {
        tvName.setText(UtilPreference.getStringValue(this, "USERNAME"));
        tvPhone.setText(UtilPreference.getStringValue(this, "MOBILE"));
        ImageloaderUtil.loadIamge(this, ivLogo, "http://rental.example" + picUrl, R.drawable.icon_placeholder);
        tvCarName.setText(carTitle);
        tvCarPrice.setText("￥" + carPrice + "/月");
        tvDate.setText(startTime + "——" + endTime);
        tvDayNum.setText("共" + duration);
        tvAddress.setText(shopAddress);

        // Double.valueOf throws on a null or non-numeric carPrice, which stops this method before
        // any price label is set.
        double price = Double.valueOf(carPrice);
        int monthNum= getP().getMonthNum(duration);
        // Prices are plain doubles concatenated into the labels, so they print in Java's default
        // form such as 900.0 rather than through MoneyUtil.
        double gTotal = price * monthNum;
        double pTotal;

        if (isDeposit == 0) {
            llDeposit.setVisibility(View.VISIBLE);
            pTotal = gTotal + 1000;
        } else {
            llDeposit.setVisibility(View.GONE);
            pTotal = gTotal;
        }

        tvGoodsPrice.setText("￥" + gTotal);
        tvTotalPrice.setText("￥" + pTotal);
        tvPayPrice.setText("￥" + pTotal);
    }


    @Override
    public int getLayoutId() {
        return R.layout.act_order_confirm;
    }

    @Override
    public POrderConfirm newP() {
        return new POrderConfirm();
    }

    @Override
    public void initOption(MenuItem item) {

    }

    @Override
    public void netError(NetError netError) {

    }

    @OnClick({R.id.backBtn, R.id.ll_insurance, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.ll_insurance:
                if (!isInsurance) {
                    ivInsurance.setImageResource(R.mipmap.img_select);
                    isInsurance = true;
                } else {
                    ivInsurance.setImageResource(R.mipmap.img_unselect);
                    isInsurance = false;
                }
                break;
            case R.id.tv_commit:
                // Sends the order with the raw duration string and the stored mobile, and the
                // reply arrives in insertOrder; nothing blocks repeated taps from sending repeated
                // requests.
                getP().insertOrder(goodsId, duration, startTime, endTime, addressId,
                        UtilPreference.getStringValue(this, "MOBILE"));
                break;

        }
    }


    @Override
    protected void onDestroy() {
        // The pay popup goes with the screen.
        if (pw != null) {
            pw.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds and shows a full-screen payment popup at the bottom of the page. Its price is copied
     * from the pay label text, so initBaseShow must have run. The close icon dismisses the popup.
     * The pay button checks that Alipay is installed before asking the presenter to create a
     * payment for outTradeNo with the stored mobile and session.
     */
    private void showPayPw() {
        View cv = LayoutInflater.from(this).inflate(R.layout.pw_pay, null);
        TextView tvPwPrice = cv.findViewById(R.id.tv_pw_price);
        tvPwPrice.setText(tvPayPrice.getText().toString());
        pw = new PopupWindow(tvAddress, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touches do not dismiss it, so it closes only through the close icon, a
        // successful createPay reply or onDestroy.
        pw.setOutsideTouchable(false);
        pw.setContentView(cv);
        pw.showAtLocation(llOc, Gravity.BOTTOM, 0, 0);
        cv.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        cv.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MoneyUtil.getInstance().isAliPayInstalled(OrderConfirmActivity.this)) {
                    RxToast.showToast("请先安装支付宝");
                    return;
                }
                String mobile = UtilPreference.getStringValue(OrderConfirmActivity.this, "MOBILE");
                String sessionId = UtilPreference.getStringValue(OrderConfirmActivity.this, "SESSION");
                getP().createPay(outTradeNo, "THIRD_PAY_PRODUCT", mobile, sessionId);
            }
        });
    }

    public void insertOrder(BaseModel result) {
        // Only code 0 is handled, and any other reply is dropped without a message; the reply's
        // data is turned into the trade number through toString.
        if (result.code == 0) {
            RxToast.showToast("订单提交成功");
            outTradeNo = result.getData().toString();
            showPayPw();
        }
    }

    public void info(BaseModel<InfoModel> result) {
        if (result.getCode() == 0) {
            initBaseShow(result.getData().getIsDeposit());
        } else {
            RxToast.showToast(result.getMsg());
        }
    }

    public void createPay(BaseModel result) {
        // Either the success flag or code 0 is accepted here, while getPayResult checks only the
        // success flag.
        if(result.success||result.getCode()==0) {
            // pw is dismissed without a null check, so this reply relies on showPayPw having run;
            // the pay button that leads here lives inside that popup.
            pw.dismiss();
            String orderInfo = result.getData().toString();
            // ALiPay receives this activity, mHandler and the order string; mHandler handles the
            // SDK_PAY_FLAG result below.
            ALiPay aLiPay = new ALiPay(this, mHandler, orderInfo);
            aLiPay.pay();
        }else {
            RxToast.showToast(result.getMsg());
        }
    }

    /**
     * Keeps at most one spinner: any earlier dialog is dismissed before a new cancelable one
     * replaces it.
     */
    public void showProgress(String message) {
        if (progress != null) {
            progress.dismiss();
        }

        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setMessage(message);
        progress.setCancelable(true);
        progress.show();
    }

    public void getPayResult(BaseModel result) {
        // A true success flag ends checkout the same way as a 9000 status in mHandler; otherwise
        // the server message is shown and the user stays on this screen.
        if (result.success) {
            Router.newIntent(this).to(OrderCommitSuccessActivity.class).launch();
            finish();
        } else {
            RxToast.showToast(result.getMsg());
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            XLog.e("handleMessage::  " + msg.what);
            switch (msg.what) {
                case NetService.SDK_PAY_FLAG:// 支付宝SDK支付结果
                    @SuppressWarnings("unchecked")
                    Map<String, String> payResultMap = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(payResultMap);
                    String resultStatus = payResult.getResultStatus();
                    XLog.e("SDK_PAY_FLAG:::  " + resultStatus);
                    // Status "9000" leads to the success screen. Any other status asks the server by
                    // the order's openId (the trade number); getPayResult then decides.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        isPaymentSuccessful = true;
                        RxToast.showToast("支付成功");
                        Router.newIntent(OrderConfirmActivity.this).to(OrderCommitSuccessActivity.class).launch();
                        finish();
                    } else {
                        getP().getPayResult(outTradeNo);
                    }
                    break;
                case PAYMENT_RESULT:
                    XLog.e("PAYMENT_RESULT:::  " + "isrunning");
                    break;
            }
        }
    };
}
