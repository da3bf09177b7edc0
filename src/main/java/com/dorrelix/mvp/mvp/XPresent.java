package com.dorrelix.mvp.mvp;

/**
 * Base presenter. The view is attached by XActivity / XLazyFragment and detached when they are
 * destroyed.
 */
public class XPresent<V> {
    private V v;

    public void attachV(V view) {
        v = view;
    }

    public void detachV() {
        v = null;
    }

    public V getV() {
        return v;
    }
}
