/*
 * Shows the text of a bundled asset file chosen by the "title" extra. The same title also becomes
 * the header. "用户协议" loads user.txt and "隐私政策" loads privacy.txt; any other title leaves the body
 * text unchanged.
 */
package com.vellafen.rental.view.mine;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.base.XActivity;
import com.vellafen.rental.utils.FixedHeightUtils;
import com.dorrelix.mvp.net.NetError;

/**
 * Describe:用户协议
 */
public class LicenseActivity extends XActivity {
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tv_license)
    TextView tvLicense;

    @Override
    public void initOption(MenuItem item) {

    }

    @Override
    public void netError(NetError error) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("title");
        tvHeader.setText(title);
        // LoginActivity launches this screen with exactly these two titles.
        switch(title){
            case "用户协议":
                tvLicense.setText(FixedHeightUtils.getFromAssets(this,"user.txt"));
                break;
            case "隐私政策":

                tvLicense.setText(FixedHeightUtils.getFromAssets(this,"privacy.txt"));
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_license;
    }

    @Override
    public Object newP() {
        return null;
    }



    @OnClick(R.id.backBtn)
    public void onViewClicked() {
        finish();
    }
}
