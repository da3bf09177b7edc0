/*
 * Shows one rental order and lets the user pay for it through Alipay. initData sends the orderId
 * extra and the saved mobile to the POrderDetail presenter. orderInfo stores a successful order
 * result in model and fills the views from it. The commit button opens a full-screen pay popup
 * whose confirm button starts a payment request from model's open id. createPay closes the popup
 * and starts ALiPay with mHandler, and mHandler closes the screen when the payment result status
 * is 9000.
 */
package com.vellafen.rental.view.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.vellafen.rental.R;
import com.vellafen.rental.base.XActivity;
import com.vellafen.rental.net.NetService;
import com.vellafen.rental.net.model.BaseModel;
import com.vellafen.rental.net.model.order.ALiPay;
import com.vellafen.rental.net.model.order.OrderInfoModel;
import com.vellafen.rental.net.model.order.PayResult;
import com.vellafen.rental.presenter.order.POrderDetail;
import com.vellafen.rental.utils.ImageloaderUtil;
import com.vellafen.rental.utils.MoneyUtil;
import com.vellafen.rental.utils.UtilPreference;
import com.dorrelix.mvp.log.XLog;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.rxtools.dialog.RxToast;

import java.util.Map;

import org.raphets.roundimageview.RoundImageView;

public class OrderDetailsActivity extends XActivity<POrderDetail> {


    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_state2)
    TextView tvState2;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_logo)
    RoundImageView ivLogo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_day_num)
    TextView tvDayNum;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    /**
     * Read from the "orderId" extra in initData, or 0 when the extra is absent.
     */
    private long orderId;
    /**
     * Null until orderInfo gets a code 0 result; the popup's confirm button reads its open id.
     */
    private OrderInfoModel model;
    /**
     * Holds the most recent pay popup; each showPayPw call replaces it, and createPay and
     * onDestroy dismiss it.
     */
    private PopupWindow pw;
    @BindView(R.id.ll_details)
    LinearLayout llDetails;
    private Unbinder unbinder;
    /**
     * Set to true only when the handler sees a "9000" result status, just before finish.
     */
    private boolean isPaymentSuccessful;
    /**
     * Only logged when received; the Alipay result itself arrives as SDK_PAY_FLAG.
     */
    private final int PAYMENT_RESULT=66;
    @Override
    public void initOption(MenuItem item) {

    }

    @Override
    public void netError(NetError netError) {

    }

    /**
     * Back closes this screen; the commit button opens the pay popup, which is the only path to a
     * payment.
     */
    @OnClick({R.id.backBtn, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.btn_commit:
                showPayPw();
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
     * Copies tvPayPrice's current text into the popup, so the popup shows whatever amount
     * orderInfo last wrote there.
     */
    private void showPayPw() {
        View cv = LayoutInflater.from(this).inflate(R.layout.pw_pay, null);
        TextView tvPwPrice = cv.findViewById(R.id.tv_pw_price);
        tvPwPrice.setText(tvPayPrice.getText().toString());
        // Matching the parent in both directions makes the popup cover the screen, and outside
        // touches are turned off on the next line. It closes only through iv_close, createPay or
        // onDestroy.
        pw = new PopupWindow(tvAddress, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setOutsideTouchable(false);
        pw.setContentView(cv);
        pw.showAtLocation(llDetails, Gravity.BOTTOM, 0, 0);
        //关闭
        cv.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        // MOBILE and SESSION are read from preferences at click time and sent with the product
        // code "THIRD_PAY_PRODUCT". Without Alipay installed, only a toast appears and no request
        // is made.
        cv.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查设备是否安装支付宝
                if (!MoneyUtil.getInstance().isAliPayInstalled(OrderDetailsActivity.this)) {
                    RxToast.showToast("请先安装支付宝");
                } else {
                    String mobile = UtilPreference.getStringValue(OrderDetailsActivity.this, "MOBILE");
                    String sessionId=UtilPreference.getStringValue(OrderDetailsActivity.this,"SESSION");
                    getP().createPay(model.getOpenId(), "THIRD_PAY_PRODUCT", mobile,sessionId);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvHeader.setText("订单详情");
        // A missing extra yields 0, and that id is still sent to the presenter.
        orderId = getIntent().getLongExtra("orderId", 0);
        getP().orderInfo(orderId, UtilPreference.getStringValue(this, "MOBILE"));

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_order_details;
    }

    @Override
    public POrderDetail newP() {
        return new POrderDetail();
    }

    /**
     * A non-zero code only shows the message and leaves model unchanged. The status values 1, 3,
     * 6, 7 and 8 match the tab statuses in OrderFragment. For example, status 3 shows "已付款" with
     * order_state2 and the pickup hint in tvState2. Any other status leaves the state views as the
     * layout set them, but the fields below are still filled.
     */
    public void orderInfo(BaseModel<OrderInfoModel> result) {
        if (result.getCode() == 0) {
            model = result.getData();
            switch (model.getStatus()) {
                case 1:
                    tvState.setText("待付款");
                    ivState.setImageResource(R.mipmap.order_state1);
                    // Only status 1 shows the pay button. Every other known status shows btnCancel
                    // instead.
                    tvState2.setVisibility(View.GONE);
                    btnCommit.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    tvState.setText("已付款");
                    ivState.setImageResource(R.mipmap.order_state2);
                    tvState2.setText("请到门店提车");
                    btnCancel.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    tvState.setText("已提车");
                    ivState.setImageResource(R.mipmap.order_state3);
                    tvState2.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    tvState.setText("已完成");
                    ivState.setImageResource(R.mipmap.order_state4);
                    tvState2.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    tvState.setText("已取消");
                    ivState.setImageResource(R.mipmap.order_state5);
                    tvState2.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.VISIBLE);
                    break;
            }
            tvOrderNo.setText("订单号："+model.getOrderId());
            tvPhone.setText("手机：" + model.getMobile());
            // The picture path from the model is appended to a fixed host prefix, and
            // icon_placeholder is shown until the image loads.
            ImageloaderUtil.loadIamge(this, ivLogo, "http://rental.example" + model.getPicUrl(), R.drawable.icon_placeholder);
            tvTitle.setText(model.getName());
            tvPrice.setText("￥" + model.getPrice() + "/月");
            tvDate.setText(model.getStartTime() + "——" + model.getEndTime());
            tvDayNum.setText("共" + model.getTimeSlot());
            tvAddress.setText(model.getAddress());
            // The pay price and the total both show getPayPrice unchanged, so the popup amount
            // copied from tvPayPrice equals the total.
            tvPayPrice.setText(model.getPayPrice());
            tvTotalPrice.setText(model.getPayPrice());
            tvOrderTime.setText(model.getCreateTime());
        }else {
            RxToast.showToast(result.getMsg());
        }

    }
    /**
     * Created with no looper argument during activity construction, so it handles messages on the
     * main thread. createPay hands it to ALiPay. An SDK_PAY_FLAG message must carry a Map<String,
     * String> in obj.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            XLog.e("handleMessage::  "+msg.what);
            switch (msg.what){
                case PAYMENT_RESULT:
                    XLog.e("PAYMENT_RESULT:::  "+"isrunning");
                    break;
                case NetService.SDK_PAY_FLAG:
                    Map<String, String>payResultMap=(Map<String, String>)msg.obj;
                    PayResult payResult=new PayResult(payResultMap);
                    String resultStatus=payResult.getResultStatus();
                    XLog.e("SDK_PAY_FLAG:::  "+resultStatus);
                    // Only the status string "9000" counts as success. Any other status is logged
                    // and leaves the screen open with no toast.
                    if(TextUtils.equals(resultStatus,"9000")){
                        isPaymentSuccessful=true;
                        RxToast.showToast("支付成功");
                        finish();
                    }
                    break;
            }
        }

    };
    /**
     * A result counts as successful if either success is set or the code is 0. The data's toString
     * is used as the order string given to ALiPay, and pw must already exist because it is
     * dismissed first.
     */
    public void createPay(BaseModel result) {
        if (result.success||result.getCode() == 0) {
            pw.dismiss();
            String orderInfo=result.getData().toString();
            ALiPay aLiPay=new ALiPay(this,mHandler,orderInfo);
            aLiPay.pay();
        }else RxToast.showToast(result.getMsg());
    }

}
