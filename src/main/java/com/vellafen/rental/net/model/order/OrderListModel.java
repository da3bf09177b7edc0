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
     * One order; orderId is the trade number, status as in OrderFragment's tabs.
     */
    public static class RowsBean {
        private long id;
        private String orderId;
        private String name;
        private String price;
        private String picUrl;
        private String timeSlot;
        private int status;

        public long getId() {
            return id;
        }

        public String getOrderId() {
            return orderId;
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

        public String getTimeSlot() {
            return timeSlot;
        }

        public int getStatus() {
            return status;
        }
    }
}
