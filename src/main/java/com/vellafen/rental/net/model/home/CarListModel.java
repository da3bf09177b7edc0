package com.vellafen.rental.net.model.home;

import java.util.List;

/**
 * Reply of carList; not wrapped in BaseModel.
 */
public class CarListModel {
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
     * One car of the list, with the fields of carInfo.
     */
    public static class RowsBean extends CarInfoModel {
    }
}
