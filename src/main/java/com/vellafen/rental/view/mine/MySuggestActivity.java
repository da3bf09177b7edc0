/*
 * Runs a feedback screen with two tabs, suggestion and complaint, switched by tapping their rows.
 * Tab state is kept only in the views: the header title, each tab's text colour and size, and
 * whether its underline view is visible. initData gives the suggestion title at start, and a back
 * tap closes the screen.
 */
package com.vellafen.rental.view.mine;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.base.XActivity;
import com.dorrelix.mvp.net.NetError;

public class MySuggestActivity extends XActivity {

    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tv_suggest)
    TextView tvSuggest;
    @BindView(R.id.view_suggest)
    View viewSuggest;
    @BindView(R.id.tv_complain)
    TextView tvComplain;
    @BindView(R.id.view_complain)
    View viewComplain;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_suggest)
    EditText etSuggest;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts with the suggestion title; the tab styling comes from the layout until a tab row
        // is tapped.
        tvHeader.setText("建议");
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_my_suggest;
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

    @OnClick({R.id.backBtn, R.id.ll_suggest, R.id.ll_complain, R.id.tv_submit, R.id.tv_contact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.ll_suggest:
                // The active tab gets black_32 text at size 16 (TextView.setTextSize uses sp units
                // by default) and a visible underline. The other tab drops to gray_96 at 14, and
                // its underline is GONE, so it takes no layout space. The complaint branch mirrors
                // this exactly, so both branches need to change together when the styling changes.
                tvHeader.setText("建议");
                tvSuggest.setTextColor(getResources().getColor(R.color.black_32));
                tvSuggest.setTextSize(16);
                viewSuggest.setVisibility(View.VISIBLE);
                tvComplain.setTextColor(getResources().getColor(R.color.gray_96));
                tvComplain.setTextSize(14);
                viewComplain.setVisibility(View.GONE);
                break;
            case R.id.ll_complain:
                tvHeader.setText("投诉");
                tvComplain.setTextColor(getResources().getColor(R.color.black_32));
                tvComplain.setTextSize(16);
                viewComplain.setVisibility(View.VISIBLE);
                tvSuggest.setTextColor(getResources().getColor(R.color.gray_96));
                tvSuggest.setTextSize(14);
                viewSuggest.setVisibility(View.GONE);
                break;
        }
    }
}
