package com.vellafen.rental.net.model.order;

import java.util.List;

/**
 * Reply of orderList; not wrapped in BaseModel.
 */
public class OrderListModel {
    private int code;
    private String msg;
    private List<RowsBean> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One order of the list, with the fields of orderInfo; status as in OrderFragment's tabs.
     */
    public static class RowsBean extends OrderInfoModel {
    }
}
