/*
 * Handles the second step of changing the phone number, where the new number is entered. It shares
 * the header text and the get-code countdown logic with UpdatePhoneActivity. A code request starts
 * a 60-second countdown on the button when the trimmed phone field is not empty and shows a toast
 * otherwise. Back closes the screen.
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

public class UpdatePhoneNextActivity extends XActivity {

    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_myphone_getcode)
    Button btnMyphoneGetcode;

    @Override
    public void initData(Bundle savedInstanceState) {
        tvHeader.setText("修改手机号码");
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_update_phone_next;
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
        // The input is trimmed before the check, so whitespace-only input counts as empty and gets
        // the toast instead of a countdown.
        String mobile = etPhone.getText().toString().trim();
        if (!RxDataUtils.isNullString(mobile)) {
            // 60000 / 1000 gives 60 ticks of one second each on btnMyphoneGetcode, and each tap
            // with a non-empty number builds and starts a new timer object.
            TimerCountText countText = new TimerCountText(60000, 1000, btnMyphoneGetcode);
            countText.start();
        } else {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
        }
    }
}
