/*
 * Turns millisecond timestamps into display strings, picks a relative label for list times, parses
 * date text and counts whole years since a date. Every formatter uses Locale.CHINA and the
 * device's default time zone. format builds a fresh SimpleDateFormat on each call, so no formatter
 * instance is shared between threads.
 */
package com.mitano.lancareweb.natives.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** 消息时间：yyyy-MM-dd HH:mm */
    public static String timeToDate(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** 年月：yyyy-MM */
    public static String timeToDate_(long time) {
        return format(time, "yyyy-MM");
    }

    /** 年份：yyyy */
    public static String timeToDate_Plus_1(long time) {
        return format(time, "yyyy");
    }

    /** 交易记录时间：MM-dd HH:mm */
    public static String timeToDate_Plus_2(long time) {
        return format(time, "MM-dd HH:mm");
    }

    /** yyyy年MM月 */
    public static String timeToDate_Plus_3(long time) {
        return format(time, "yyyy年MM月");
    }

    /**
     * 会话列表时间：今天显示时分，昨天显示“昨天”，今年显示月日，否则显示年月日
     */
    public static String getCurrentShowTime(Context context, Calendar cal, boolean showTime) {
        Calendar now = Calendar.getInstance();
        // hm starts with a space so it can be appended after a date. It is empty when showTime is
        // false.
        String hm = showTime ? format(cal.getTimeInMillis(), " HH:mm") : "";
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Yesterday is tested first, using yesterday's own year. So when today is the first day of
        // a year, a time on the last day of the previous year still reads as yesterday.
        if (yesterday.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
            return "昨天" + hm;
        }
        if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            int diff = now.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
            // Today shows only hours and minutes, even when showTime is false. Other days of this
            // year, later ones included, show month and day.
            if (diff == 0) {
                return format(cal.getTimeInMillis(), "HH:mm");
            }
            return format(cal.getTimeInMillis(), "MM-dd") + hm;
        }
        return format(cal.getTimeInMillis(), "yyyy-MM-dd") + hm;
    }

    /**
     * 解析日期，type 1：yyyy-MM-dd HH:mm:ss，2：yyyy-M-d，其他：yyyy-MM-dd
     */
    public static Date parseDate(String date, int type) {
        // On a parse failure the current date and time is returned rather than null.
        String pattern = type == 1 ? "yyyy-MM-dd HH:mm:ss" : type == 2 ? "yyyy-M-d" : "yyyy-MM-dd";
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /** 从 date 到今天的整年数（医龄） */
    public static int getDoctorAgeOfInt(Date date) {
        Calendar from = Calendar.getInstance();
        from.setTime(date);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - from.get(Calendar.YEAR);
        // A year is taken off when today's day of year is before the start date's. A date in the
        // future gives a negative count, which is clamped to 0.
        if (now.get(Calendar.DAY_OF_YEAR) < from.get(Calendar.DAY_OF_YEAR)) {
            years--;
        }
        return Math.max(years, 0);
    }
}
