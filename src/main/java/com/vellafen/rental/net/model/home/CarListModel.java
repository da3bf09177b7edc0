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

    public static class RowsBean {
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
    }
}
