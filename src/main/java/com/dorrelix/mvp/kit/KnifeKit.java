package com.dorrelix.mvp.kit;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * ButterKnife entry points used by the base classes.
 */
public class KnifeKit {

    public static Unbinder bind(Activity target) {
        return ButterKnife.bind(target);
    }

    public static Unbinder bind(Object target, View source) {
        return ButterKnife.bind(target, source);
    }
}
