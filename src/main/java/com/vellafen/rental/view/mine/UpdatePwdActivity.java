/*
 * Serves two password changes from one screen, picked by the "type" string extra: "login" for the
 * login password and "pay" for the payment password. initData sets the header and both field
 * captions from that extra, and the rest of the form (phone, code button, two password fields) is
 * the same in both modes. A code request starts a 60-second countdown on the button when the phone
 * field is not empty and shows a toast otherwise.
 */
package com.vellafen.rental.view.mine;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.base.XActivity;
import com.vellafen.rental.utils.TimerCountText;
import com.dorrelix.mvp.net.NetError;
import com.dorrelix.rxtools.RxDataUtils;

public class UpdatePwdActivity extends XActivity {
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_myphone_getcode)
    Button btnMyphoneGetcode;
    @BindView(R.id.tv_pwd_title)
    TextView tvPwdTitle;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_again_title)
    TextView tvAgainTitle;
    @BindView(R.id.et_pwd_again)
    EditText etPwdAgain;
    /**
     * Mode read from the intent in initData; only "login" and "pay" change the labels.
     */
    private String type;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The caller must supply this extra, because a switch on a null String throws
        // NullPointerException. Any other value matches no case and leaves the layout's own texts
        // in place.
        type = getIntent().getStringExtra("type");
        // For example, type "pay" gives the header "change payment password" and captions for the
        // new payment password and for entering it again.
        switch (type) {
            case "login":
                tvHeader.setText("修改密码");
                tvPwdTitle.setText("新登录密码");
                tvAgainTitle.setText("再次输入新登录密码");
                break;
            case "pay":
                tvHeader.setText("修改支付密码");
                tvPwdTitle.setText("新支付密码");
                tvAgainTitle.setText("再次输入新支付密码");
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_update_pwd;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initOption(MenuItem item) {

    }

    @Override
    public void netError(NetError netError) {

    }

    @OnClick({R.id.backBtn, R.id.btn_commit, R.id.btn_myphone_getcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.btn_commit:
                break;
            case R.id.btn_myphone_getcode:
                getCode();
                break;
        }
    }

    private void getCode() {
        // The text is trimmed first, so a field holding only spaces counts as empty.
        String mobile = etPhone.getText().toString().trim();
        if (!RxDataUtils.isNullString(mobile)) {
            // A total of 60000 ms in 1000 ms steps gives 60 one-second ticks on the get-code
            // button.
            TimerCountText countText = new TimerCountText(60000, 1000, btnMyphoneGetcode);
            countText.start();
        } else {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
        }
    }
}
