/*
 * Converts between Date values and strings, compares dates to the minute and builds short
 * relative-time labels. Formatting and parsing go through TimeParserHelper. The millisecond
 * constants MINUTE, HOUR and DAY serve both the minute comparison and the bucket choice in
 * fromToday.
 */
package com.mellavik.base_lib.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具，格式化与解析交给 TimeParserHelper(默认格式 yyyy-MM-dd HH:mm:ss)
 */
public class DateUtils {
    /**
     * These are lengths in milliseconds: MINUTE is 60000, HOUR is 3600000 and DAY is 86400000.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static Date currentDate() {
        return new Date();
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss，用于请求头 Timestamp 与签名参数
     */
    public static String currentDate2String() {
        return TimeParserHelper.getDate();
    }

    public static String date2String(Date date, String pattern) {
        // A null date gives an empty string and never reaches the formatter.
        return date == null ? "" : TimeParserHelper.convertDate(date.getTime(), pattern);
    }

    public static String date2StringByDay(Date date) {
        return date2String(date, "yyyy-MM-dd");
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss，空串或无法解析时返回 null
     */
    public static Date string2DateTime(String str) {
        if (CommonUtils.isEmpty(str)) {
            return null;
        }
        long time = TimeParserHelper.convertDate(str);
        // A result of 0 from the parser is treated as unparseable and mapped to null.
        return time == 0 ? null : new Date(time);
    }

    /**
     * month 从 1 开始，时分秒为 0
     */
    public static Date getDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the fields of the current time so hour, minute, second and millisecond are
        // 0; Calendar months start at 0, hence month - 1.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    /**
     * 精确到分钟比较：-1 早于，0 同一分钟，1 晚于
     */
    public static int compareIgnoreSecond(Date first, Date second) {
        // Integer division cuts each time down to whole minutes, so 12:30:05 and 12:30:59 on the
        // same day give the same count and compare as 0.
        long a = first.getTime() / MINUTE;
        long b = second.getTime() / MINUTE;
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    /**
     * 相对现在的描述：刚刚、N分钟前、N小时前、N天前(7天内)，更早为 yyyy-MM-dd；null 为 ""
     */
    public static String fromToday(Date date) {
        if (date == null) {
            return "";
        }
        // step is how long ago date lies; a future date gives a negative step, which is below
        // MINUTE and reads as 刚刚. For example, a step of 7500000 is at least HOUR and below DAY,
        // giving 7500000 / 3600000 = 2小时前.
        long step = System.currentTimeMillis() - date.getTime();
        if (step < MINUTE) {
            return "刚刚";
        } else if (step < HOUR) {
            return step / MINUTE + "分钟前";
        } else if (step < DAY) {
            return step / HOUR + "小时前";
        } else if (step < 7 * DAY) {
            return step / DAY + "天前";
        }
        return date2StringByDay(date);
    }
}
