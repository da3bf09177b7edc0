/*
 * Holds a picked date range with a code from the caller; all three values are set in the
 * constructor and only read after that.
 */
package com.vellafen.rental.extra.selectdate;

/**
 * The range picked on SelectCalendarActivity, dates as "yyyy-MM-dd".
 */
public class CalendarEvent {

    private int code;
    private String startDate;
    private String endDate;

    public CalendarEvent(int code, String startDate, String endDate) {
        this.code = code;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public int getCode() {
        return code;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
