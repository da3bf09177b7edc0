package com.vellafen.rental.extra;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A title-only tab of the order page; the tabs have no icons.
 */
public class OrderTabEntity implements CustomTabEntity {

    private String title;

    public OrderTabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
