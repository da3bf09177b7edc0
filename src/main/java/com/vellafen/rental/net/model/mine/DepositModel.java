package com.vellafen.rental.net.model.mine;

/**
 * The user's deposit; status 0 held, 1 refund applied, 2 refunded.
 */
public class DepositModel {
    private String price;
    private int status;

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }
}
