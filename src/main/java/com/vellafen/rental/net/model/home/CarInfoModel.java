package com.vellafen.rental.net.model.home;

/**
 * One car type; amountSurplus is the number still in stock.
 */
public class CarInfoModel {
    private int id;
    private String carName;
    private String price;
    private String picUrl;
    private int amountSurplus;

    public int getId() {
        return id;
    }

    public String getCarName() {
        return carName;
    }

    public String getPrice() {
        return price;
    }

    /**
     * A path on the image host.
     */
    public String getPicUrl() {
        return picUrl;
    }

    public int getAmountSurplus() {
        return amountSurplus;
    }
}
