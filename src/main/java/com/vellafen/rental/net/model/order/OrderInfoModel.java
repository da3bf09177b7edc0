/*
 * Data holder for one order as the server returns it: identifiers, status, contact, car, price and
 * time fields, each read through a plain getter, with no setters or logic.
 */
package com.vellafen.rental.net.model.order;

/**
 * One order in full; openId is the trade number that createPay takes.
 */
public class OrderInfoModel {
    /**
     * id is a numeric key kept apart from the string orderId.
     */
    private long id;
    private String orderId;
    private String openId;
    /**
     * This class gives the status codes no meaning; callers read them.
     */
    private int status;
    private String mobile;
    private String name;
    private String price;
    private String picUrl;
    private String startTime;
    private String endTime;
    private String timeSlot;
    private String address;
    /**
     * Amounts are kept as strings, the form MoneyUtil.formatPrice takes.
     */
    private String payPrice;
    private String createTime;

    public long getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOpenId() {
        return openId;
    }

    public int getStatus() {
        return status;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public String getAddress() {
        return address;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getCreateTime() {
        return createTime;
    }
}
