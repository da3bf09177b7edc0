package com.vellafen.rental.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrelix.mvp.kit.KnifeKit;
import com.dorrelix.mvp.mvp.XPresent;
import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.Unbinder;

/**
 * Base fragment: inflates and binds the layout, attaches the presenter (P is an XPresent, or
 * nothing when newP returns null) and calls initData once the view exists, so before the first
 * onResume.
 */
public abstract class XLazyFragment<P> extends RxFragment {
    private P p;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = KnifeKit.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (p != null) {
            ((XPresent) p).detachV();
        }
    }

    public abstract void initData(Bundle savedInstanceState);

    public abstract int getLayoutId();

    public abstract P newP();
}
