package com.vellafen.rental.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;

import com.dorrelix.mvp.kit.KnifeKit;
import com.dorrelix.mvp.kit.MyActivityManager;
import com.dorrelix.mvp.mvp.XPresent;
import com.dorrelix.mvp.net.NetError;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import butterknife.Unbinder;

import io.reactivex.functions.Function;

/**
 * Base activity: sets the layout, binds views, attaches the presenter (P is an XPresent, or
 * nothing when newP returns null) and then calls initData.
 */
public abstract class XActivity<P> extends RxAppCompatActivity {
    private P p;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getInstance().addActivity(this);
        setContentView(getLayoutId());
        unbinder = KnifeKit.bind(this);
        getP();
        initData(savedInstanceState);
    }

    /**
     * Creates and attaches the presenter on first use.
     */
    @SuppressWarnings("unchecked")
    public P getP() {
        if (p == null) {
            p = newP();
            if (p != null) {
                ((XPresent) p).attachV(this);
            }
        }
        return p;
    }

    public RxPermissions getRxPermissions() {
        return new RxPermissions(this);
    }

    /**
     * A permission answer's outcome: distinct on it passes the first grant and the first denial of
     * a requestEach, so a screen acts once per outcome.
     */
    protected static final Function<Permission, Boolean> GRANTED = new Function<Permission, Boolean>() {
        @Override
        public Boolean apply(Permission permission) {
            return permission.granted;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        initOption(item);
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (p != null) {
            ((XPresent) p).detachV();
        }
        unbinder.unbind();
        MyActivityManager.getInstance().removeActivity(this);
    }

    public abstract void initData(Bundle savedInstanceState);

    public abstract int getLayoutId();

    public abstract P newP();

    public abstract void initOption(MenuItem item);

    public abstract void netError(NetError error);
}
