package com.example.gg.weinstalled.common.uitl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between milliseconds and "yyyy-MM-dd HH:mm:ss" in the device's time zone.
 */
public class TimeUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The result has a space between date and time, e.g. "2018-03-05 08:00:00".
     */
    public static String stampToDate(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Accepts unpadded month and day such as "2018-3-5 00:00:00" and returns milliseconds.
     */
    public static long dateToStamp(String s) throws ParseException {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).parse(s).getTime();
    }
}
