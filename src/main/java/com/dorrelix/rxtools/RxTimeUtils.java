package com.dorrelix.rxtools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RxTimeUtils {

    /**
     * Parses time with the given format; -1 when it does not match.
     */
    public static long string2Milliseconds(String time, SimpleDateFormat format) {
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    public static String milliseconds2String(long milliseconds, SimpleDateFormat format) {
        return format.format(new Date(milliseconds));
    }
}
