/*
 * Hosts three bottom tabs, home, orders and mine, each shown as a fragment in one container. A tab
 * tap first swaps the tab icons with doSelect, then shows that tab's fragment with hideFragments,
 * which creates it on first use under a tag. The orders and mine tabs need a stored MOBILE value
 * and send the user to login otherwise. The tags let the fragments be found again after the
 * activity is recreated. The back key must be pressed twice within two seconds to finish, and a
 * CloseHomeEvent posted on the event bus also finishes the screen.
 */
package com.vellafen.rental.view.home;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.vellafen.rental.R;
import com.vellafen.rental.extra.CloseHomeEvent;
import com.vellafen.rental.utils.StatusBarUtil;
import com.vellafen.rental.utils.UtilPreference;
import com.vellafen.rental.view.home.fragment.HomeFragment;
import com.vellafen.rental.view.mine.LoginActivity;
import com.vellafen.rental.view.mine.fragment.MineFragment;
import com.vellafen.rental.view.order.fragment.OrderFragment;
import com.dorrelix.mvp.kit.KnifeKit;
import com.dorrelix.mvp.kit.MyActivityManager;
import com.dorrelix.mvp.router.Router;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
public class MainActivity extends AppCompatActivity {

    //底部menu
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    @BindView(R.id.tv_order)
    TextView tvOrder;

    /**
     * fragment页面的factory
     */
    private FragmentManager fManager;

    /**
     * fragment页面的事务管理器
     */
    private FragmentTransaction ft;

    /**
     * 页面集合，list存储fragment
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    private OrderFragment orderFragment;
    /**
     * Icons are indexed by tab position: 0 home, 1 order, 2 mine. The same indices are used by
     * tabs and by the calls to doSelect.
     */
    private Integer[] selectIcons = {R.mipmap.img_home, R.mipmap.img_order, R.mipmap.img_mine};
    private Integer[] unSelectIcons = {R.mipmap.img_home_un, R.mipmap.img_order_un, R.mipmap.img_mine_un};

    /**
     * initFragmentAndTab fills the first three slots, and doSelect reads only as many slots as
     * there are icons.
     */
    private TextView[] tabs = new TextView[5];


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getInstance().addActivity(this);
        StatusBarUtil.setTransparent(this);

        setContentView(R.layout.act_main);
        // Views must be bound here, before initFragmentAndTab copies them into tabs.
        KnifeKit.bind(this);
        //异步消息通知
        EventBus.getDefault().register(this);
        // 设置 fragment
        fManager = getSupportFragmentManager();
        // After a recreation the manager has restored the tabs' fragments: take them up again.
        homeFragment = (HomeFragment) fManager.findFragmentByTag("home");
        orderFragment = (OrderFragment) fManager.findFragmentByTag("order");
        mineFragment = (MineFragment) fManager.findFragmentByTag("mine");
        // tabs must be filled before doSelect sets their icons. Starting on tab 0 adds or shows
        // the home fragment.
        initFragmentAndTab();
        doSelect(0);
        setTabSelection(0);
    }

    /**
     * 初始化fragment和底部按钮
     */
    private void initFragmentAndTab() {
        tabs[0] = tvHome;
        tabs[1] = tvOrder;
        tabs[2] = tvMine;
        //清空集合
        fragments.clear();
        //把fragment加载到集合中
        fragments.add(new HomeFragment());
        fragments.add(OrderFragment.getInstance(false));
        fragments.add(new MineFragment());
    }



    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // A press more than 2000 ms after the last hint shows the hint again and restarts the
            // window; a press within it finishes. Returning true keeps the default back handling
            // from also running.
            if((System.currentTimeMillis()-exitTime) > 2000){
                Toast.makeText(getApplicationContext(),"再按一次退出程序",Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Delivered on the main thread, so the activity finishes from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(CloseHomeEvent message) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before destruction so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.tv_home, R.id.tv_mine, R.id.tv_order})
    public void onViewClicked(View view) {
        // Read on every tap, so a login completed on another screen counts on the next tap.
        String mobile = UtilPreference.getStringValue(this, "MOBILE");
        switch (view.getId()) {
            case R.id.tv_home:
                doSelect(0);
                setTabSelection(0);
                break;
            case R.id.tv_mine:
                if (TextUtils.isEmpty(mobile)){
                    Router.newIntent(this).to(LoginActivity.class).launch();
                    return;
                }
                doSelect(2);
                setTabSelection(2);
                break;
            case R.id.tv_order:
                if (TextUtils.isEmpty(mobile)){
                    Router.newIntent(this).to(LoginActivity.class).launch();
                    return;
                }
                doSelect(1);
                setTabSelection(1);
                break;
        }
    }

    private void setTabSelection(final int index) {
        // 开启一个Fragment事务
        ft = fManager.beginTransaction();
        hideFragments(index);// 隐藏其他fragment并显示选中的fragment

    }

    /**
     * Each case hides the other two fragments if they exist, then adds the chosen one under its
     * tag the first time or shows it afterwards. commitAllowingStateLoss lets the commit go
     * through even after the state has been saved, where a plain commit would throw.
     */
    private void hideFragments(int i) {
        ft = fManager.beginTransaction();
        switch (i) {
            case 0:
                if (orderFragment != null) {
                    ft.hide(orderFragment);
                }
                if (mineFragment != null) {
                    ft.hide(mineFragment);
                }
                if (homeFragment  == null) {
                    homeFragment = new HomeFragment();
                    ft.add(R.id.frame_content,homeFragment, "home");
                } else {
                    ft.show(homeFragment );
                }
                ft.commitAllowingStateLoss();
                break;
            case 1:
                if (homeFragment != null)
                    ft.hide(homeFragment);
                if (mineFragment != null)
                    ft.hide(mineFragment);
                if (orderFragment == null) {
                    orderFragment = OrderFragment.getInstance(false, 0);
                    ft.add(R.id.frame_content,
                            orderFragment, "order");
                } else {
                    ft.show(orderFragment);
                }
                ft.commitAllowingStateLoss();
                break;
            case 2:
                if (homeFragment != null)
                    ft.hide(homeFragment);
                if (orderFragment != null)
                    ft.hide(orderFragment);
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    ft.add(R.id.frame_content,
                            mineFragment, "mine");
                } else {
                    ft.show(mineFragment);
                }
                ft.commitAllowingStateLoss();
                break;
        }

    }


    /**
     * For each position, sets the selected icon on the chosen tab and the plain icon on the
     * others, as the top drawable. setBounds is needed because setCompoundDrawables draws with the
     * bounds it is given, here the drawable's minimum size.
     */
    private void doSelect(int position){
        Resources res = getResources();
        for (int i=0; i<unSelectIcons.length; i++){
            if (i==position){
                Drawable selected = res.getDrawable(selectIcons[i]);
                selected.setBounds(0, 0, selected.getMinimumWidth(), selected.getMinimumHeight());
                tabs[i].setCompoundDrawables(null, selected, null, null);
            } else{
                Drawable unselected = res.getDrawable(unSelectIcons[i]);
                unselected.setBounds(0, 0, unselected.getMinimumWidth(), unselected.getMinimumHeight());
                tabs[i].setCompoundDrawables(null, unselected, null, null);
            }
        }
    }
}
