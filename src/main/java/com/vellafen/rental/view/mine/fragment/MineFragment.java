/*
 * Renders the user's profile tab with phone, name and deposit amount, and routes taps on its rows
 * to other screens. Loading is a two-step chain through the PMine presenter. initData requests
 * account info for the stored mobile number. The info reply fills the labels and, only when the
 * account reports a deposit, asks for deposit details, whose reply lands in deposit. The isDeposit
 * flag set on that path is what later lets the deposit row open its screen.
 */
package com.vellafen.rental.view.mine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.base.XLazyFragment;
import com.vellafen.rental.net.model.BaseModel;
import com.vellafen.rental.net.model.mine.DepositModel;
import com.vellafen.rental.net.model.mine.InfoModel;
import com.vellafen.rental.presenter.mine.PMine;
import com.vellafen.rental.utils.MoneyUtil;
import com.vellafen.rental.utils.UtilPreference;
import com.vellafen.rental.view.mine.AccountSettingActivity;
import com.vellafen.rental.view.mine.DepositActivity;
import com.vellafen.rental.view.mine.MySuggestActivity;
import com.vellafen.rental.view.mine.MyWalletActivity;
import com.dorrelix.mvp.log.XLog;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.mvp.router.Router;
import com.dorrelix.rxtools.dialog.RxToast;

import org.raphets.roundimageview.RoundImageView;

public class MineFragment extends XLazyFragment<PMine> {

    @BindView(R.id.iv_avatar)
    RoundImageView ivAvatar;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.tv_my_deposit)
    TextView tvMyDeposit;

    private int isDeposit=0;//0未押金  1  已有押金

    @Override
    public void initData(Bundle savedInstanceState) {
        XLog.e("initData");
        // Starts the chain with the mobile number stored under the MOBILE preference.
        getP().info(UtilPreference.getStringValue(getContext(), "MOBILE"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_mine;
    }

    @Override
    public PMine newP() {
        return new PMine();
    }

    public void netError(NetError error) {

    }

    public void deposit(BaseModel<DepositModel> result) {
        // A zero code means success; any other code shows the server message as a toast and leaves
        // the label unchanged.
        if (result.getCode() == 0) {
            if(result.getData()!=null) {
                String price=result.getData().getPrice();
                // With no data or an empty price the deposit label keeps its current text;
                // otherwise MoneyUtil formats the price and the yuan sign is appended.
                if(!TextUtils.isEmpty(price)) {
                    tvMyDeposit.setText(MoneyUtil.getInstance().formatPrice(price, false)+"元");
                }
            }
        } else {
            RxToast.showToast(result.getMsg());
        }
    }

    public void info(BaseModel<InfoModel> result) {
        if (result.getCode() == 0) {
            InfoModel data = result.getData();
            // The level label is filled from getRealName.
            tvPhone.setText(data.getLoginName());
            tvLevel.setText(data.getRealName());
            // Only the value 1 counts as a deposit; the flag is set before the deposit request, so
            // the deposit row opens its screen even if that request fails or has not yet answered.
            if(data.getIsDeposit()==1) {
                isDeposit=1;
                getP().deposit(UtilPreference.getStringValue(getContext(), "MOBILE"));
            }else {
                // Any other value shows the no-deposit text and leaves isDeposit as it was, which
                // is 0 unless an earlier info reply set it.
                tvMyDeposit.setText("无押金");
            }
        } else {
            RxToast.showToast(result.getMsg());
        }
    }

    /**
     * ll_deposit opens the deposit screen when there is a deposit; the wallet, account and
     * feedback rows open their screens.
     */
    @OnClick({R.id.ll_deposit, R.id.ll_wallet, R.id.ll_account, R.id.ll_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_deposit:
                // Depends on info having run: until its reply marks a deposit, a tap only shows a
                // toast.
                if(this.isDeposit==1) {
                    Router.newIntent(getActivity()).to(DepositActivity.class).launch();
                }else {
                    RxToast.showToast("你还没有押金");
                }
                break;
            case R.id.ll_wallet:
                Router.newIntent(getActivity()).to(MyWalletActivity.class).launch();
                break;
            case R.id.ll_account:
                Router.newIntent(getActivity()).to(AccountSettingActivity.class).launch();
                break;
            case R.id.ll_feedback:
                Router.newIntent(getActivity()).to(MySuggestActivity.class).launch();
                break;
        }
    }
}
