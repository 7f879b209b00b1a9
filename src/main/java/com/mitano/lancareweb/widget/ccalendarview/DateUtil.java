/*
 * Static Calendar and date-string helpers for the calendar widget, built on the default-zone
 * Calendar and SimpleDateFormat. Most helpers clone their input and return a new Calendar;
 * addDayWithSelf is the one that changes its argument. Strings are formatted and parsed with the
 * PATTERN constants, and yyyy-MM-dd is the default.
 */
package com.mitano.lancareweb.widget.ccalendarview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private DateUtil() {
    }

    public static Calendar create() {
        return Calendar.getInstance();
    }

    public static Calendar create(Date date) {
        Calendar calendar = create();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Throws IllegalArgumentException through parse when the text does not match the pattern.
     */
    public static Calendar create(String date, String pattern) {
        return create(parse(date, pattern));
    }

    public static int getYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    public static int getMonth(Calendar calendar) {
        return calendar.get(Calendar.MONTH);
    }

    public static int getDayOfMonth(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentDay(Calendar calendar) {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns the weekday of the 1st of the month with Monday as 1 and Sunday as 7. Calendar
     * reports Sunday as 1, so it becomes 8 and then 7, while Monday's 2 becomes 1.
     */
    public static int getFirstDayOfWeek(Calendar calendar) {
        calendar = (Calendar) calendar.clone();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int value = calendar.get(Calendar.DAY_OF_WEEK);
        if (value == 1) {
            value = 8;
        }
        value -= 1;
        return value;
    }

    /**
     * Gives 28 to 31, depending on the month and leap year.
     */
    public static int getMaxDayOfMonth(Calendar calendar) {
        calendar = (Calendar) calendar.clone();
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static boolean isToday(Calendar calendar) {
        return isEquals(create(), calendar);
    }

    /**
     * Compares only the year, month and day of the month, so two calendars on the same date but at
     * different times are equal.
     */
    public static boolean isEquals(Calendar source, Calendar compare) {
        int year0 = getYear(source);
        int month0 = getMonth(source);
        int day0 = getDayOfMonth(source);
        int year1 = getYear(compare);
        int month1 = getMonth(compare);
        int day1 = getDayOfMonth(compare);
        if (year0 != year1) {
            return false;
        }
        if (month0 != month1) {
            return false;
        }
        return day0 == day1;
    }

    public static Calendar addMonth(Calendar calendar, int value) {
        Calendar end = (Calendar) calendar.clone();
        end.add(Calendar.MONTH, value);
        return end;
    }

    public static Calendar addDay(Calendar calendar, int value) {
        Calendar end = (Calendar) calendar.clone();
        end.add(Calendar.DATE, value);
        return end;
    }

    /**
     * Unlike addDay, this moves the given calendar itself and returns that same instance.
     */
    public static Calendar addDayWithSelf(Calendar calendar, int value) {
        calendar.add(Calendar.DATE, value);
        return calendar;
    }

    /**
     * With lenient Calendar handling, day 0 rolls back to the last day of the previous month. For
     * example, any day in March 2024 gives 29 February 2024.
     */
    public static Calendar getDayInZero(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.DAY_OF_MONTH, 0);
        return day;
    }

    public static Calendar getDayInFirst(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        return day;
    }

    public static Calendar getDayInEnd(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.DAY_OF_MONTH, getMaxDayOfMonth(calendar));
        return day;
    }

    public static String format(Calendar calendar, String pattern) {
        return format(calendar.getTime(), pattern);
    }

    public static String format(Calendar calendar) {
        return format(calendar, PATTERN.YYYY_MM_DD);
    }

    public static String format(Date date) {
        return format(date, PATTERN.YYYY_MM_DD);
    }

    /**
     * Builds a new formatter on each call, using the default locale.
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Counts whole calendar months and ignores the day, and the result does not depend on argument
     * order. For example, November 2023 to February 2024 gives 1*12 + (1 - 10) = 3.
     */
    public static int getIntervalMonth(Calendar calendar0, Calendar calendar1) {
        int yearValue = calendar1.get(Calendar.YEAR) - calendar0.get(Calendar.YEAR);
        int monthValue = calendar1.get(Calendar.MONTH) - calendar0.get(Calendar.MONTH);
        int interval = (yearValue * 12) + monthValue;
        return Math.abs(interval);
    }

    public static Date parse(String text) {
        return parse(text, PATTERN.YYYY_MM_DD);
    }

    /**
     * A ParseException is rethrown as an unchecked IllegalArgumentException that carries the text
     * and the cause.
     */
    public static Date parse(String text, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        try {
            return dateFormat.parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparseable date: " + text, e);
        }
    }

    /**
     * Pattern strings for SimpleDateFormat, used by format and parse.
     */
    public interface PATTERN {
        String YYYY_MM = "yyyy.MM";

        String YYYY_MM_DD = "yyyy-MM-dd";

        String HH_MM = "HH:mm";

        String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    }

}
