/*
 * Builds the orders screen: a tab bar and a ViewPager with one OrderChildFragment per order
 * status. getInstance records whether the back button shows and, optionally, which tab opens
 * first. initTab builds the pages and tabs from two arrays that line up by index. It links tab
 * taps to the pager and page swipes to the tab bar, then jumps to the requested tab.
 */
package com.vellafen.rental.view.order.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.vellafen.rental.R;
import com.vellafen.rental.adapter.OrderPagerAdapter;
import com.vellafen.rental.base.XLazyFragment;
import com.vellafen.rental.extra.OrderTabEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends XLazyFragment {


    @BindView(R.id.status_bar)
    TextView statusBar;
    @BindView(R.id.backBtn)
    Button backBtn;
    @BindView(R.id.tv_header)
    TextView tvHeader;
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    /**
     * titles and status line up by index, so tab i shows orders whose status is status[i]. The
     * loop uses titles.length, so status needs at least as many entries.
     */
    private String[] titles = new String[]{"全部", "待付款", "已付款", "已提车", "已完成", "已取消"};
    private int[] status = new int[]{0, 1, 3, 6, 7, 8};
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Only the first orderType is stored and any further values are ignored. With none, the key is
     * left unset, so initTab reads -1 and stays on the first tab.
     */
    public static OrderFragment getInstance(boolean isActivity, int... orderType) {
        OrderFragment of = new OrderFragment();
        Bundle args = new Bundle();
        args.putBoolean("isActivity", isActivity);
        if (orderType.length > 0) {
            args.putInt("orderType", orderType[0]);
        }
        of.setArguments(args);
        return of;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // true shows the back button and false hides it; the flag is required in the arguments.
        if (getArguments().getBoolean("isActivity")) {
            backBtn.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.GONE);
        }
        tvHeader.setText("订单");
        initTab();
    }

    private void initTab() {
        // Both lists are cleared first so a repeated initData does not add a second set of six
        // tabs and pages.
        fragments.clear();
        tabs.clear();
        for (int i = 0; i < titles.length; i++) {
            fragments.add(OrderChildFragment.getInstance(status[i]));
            tabs.add(new OrderTabEntity(titles[i]));
        }
        // Keeps one page on each side of the current one alive.
        vp.setOffscreenPageLimit(1);
        vp.setAdapter(new OrderPagerAdapter(getChildFragmentManager(), fragments));
        tabLayout.setTabData(tabs);
        // This listener and the page change listener below mirror each other, keeping the tab bar
        // and the pager on the same index.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // -1 means no orderType was passed. For example, 2 selects the third tab and page, status 3.
        int type = getArguments().getInt("orderType", -1);
        if (type != -1) {
            tabLayout.setCurrentTab(type);
            vp.setCurrentItem(type);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_order;
    }

    /**
     * This screen has no presenter.
     */
    @Override
    public Object newP() {
        return null;
    }

    @OnClick(R.id.backBtn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                // Back finishes the host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }
}
