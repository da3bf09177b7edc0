package com.vellafen.rental.net.model.home;

/**
 * A store where cars are picked up.
 */
public class ShopListModel {
    private long id;
    private String name;
    private String address;

    public long getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }
}
