/*
 * Converts between epoch milliseconds and pattern-formatted strings, and builds a day/hour/minute
 * duration text from two "yyyy-MM-dd HH:mm" strings. Text is parsed with convertDate(String,
 * String), which prints a ParseException and returns 0. Bad input therefore becomes the epoch in
 * every caller.
 */
package com.mellavik.base_lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeParserHelper {

    private static final int ONE_DAY = 24 * 60 * 60 * 1000;
    private static final int ONE_HOUR = 60 * 60 * 1000;
    private static final int ONE_MINUTE = 60 * 1000;
    private static final int ONE_SECOND = 1000;

    public static String getDate(String fmt) {
        // The one-argument constructor formats with the default locale, and a fresh formatter is
        // made on each call.
        SimpleDateFormat fmtObj = new SimpleDateFormat(fmt);
        return fmtObj.format(new Date());
    }

    public static String getDateOnly() {
        return getDate("yyyy-MM-dd");
    }

    public static String getDate() {
        return getDate("yyyy-MM-dd HH:mm:ss");
    }

    public static String convertDate(long time, String parten) {
        SimpleDateFormat sfd = new SimpleDateFormat(parten, Locale.getDefault());
        Date date = new Date(time);
        return sfd.format(date);
    }

    public static long convertDate(String date) {
        return convertDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static long convertDate(String date, String currParten) {
        // Stays 0 when parsing fails, which is also the value the epoch itself parses to.
        long time = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat(currParten, Locale.getDefault());
            Date d = format.parse(date);
            time = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Reformats minute-precision text to seconds precision, so "HH:mm" input comes back with ":00"
     * appended.
     */
    public static String parse(String date) {
        return parse(date, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
    }

    private static String parse(String date, String currParten, String toParten) {
        long time = convertDate(date, currParten);
        return convertDate(time, toParten);
    }
    public static String getTimeStep(String startDate, String endDate) {
        long startTime = convertDate(startDate, "yyyy-MM-dd HH:mm");
        long endTime = convertDate(endDate, "yyyy-MM-dd HH:mm");

        // A step of 93,900,000 ms gives day 1, hour 2 and minute 5, and the text "1天2小时5分钟". Zero
        // parts are left out, so equal times or a step under one minute yield "", and leftover
        // seconds are dropped.
        long step = endTime - startTime;
        long day = step / ONE_DAY;
        long hour = (step - day * ONE_DAY) / ONE_HOUR;
        long minute = (step - day * ONE_DAY - hour * ONE_HOUR) / ONE_MINUTE;
        StringBuilder sb = new StringBuilder();
        sb.append(0 == day ? "" : String.format("%d天", day));
        sb.append(0 == hour ? "" : String.format("%d小时", hour));
        sb.append(0 == minute ? "" : String.format("%d分钟", minute));
        return sb.toString();
    }
    public static boolean isCorrectTime(String startDate, String endDate) {
        long startTime = convertDate(startDate, "yyyy-MM-dd HH:mm");
        long endTime = convertDate(endDate, "yyyy-MM-dd HH:mm");
        // Equal times return false; a failed parse counts as 0.
        return endTime - startTime > 0;
    }
}
