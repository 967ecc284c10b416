/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings and Unix seconds, building a new SimpleDateFormat
 * on each call. Both directions use the device's default time zone, so a value formatted here
 * parses back to the same seconds.
 */
package com.drarotor.fashion.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期字符串与秒数的转换，格式为 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 把 "yyyy-MM-dd HH:mm:ss" 格式的时间转为秒数；无法解析时为 0
     */
    public static long getDateSecsFromString2(String date) {
        if (date == null) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed first, and a parse failure is logged and reported as
            // 0.
            Date d = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(date.trim());
            // Milliseconds are divided down to seconds; the pattern carries no milliseconds, so
            // nothing is cut off.
            return d.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 把秒数格式化为 "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatDate(long secs) {
        // Seconds are scaled back to milliseconds, because Date counts in milliseconds.
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date(secs * 1000));
    }
}
