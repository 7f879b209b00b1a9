/*
 * Parses yyyy-MM-dd text into a Date with Locale.CHINA. It returns null both for null input and
 * for text that does not parse.
 */
package com.mitano.lancareweb.natives.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期解析
 */
public class DateUtils {

    /** yyyy-MM-dd 转 Date，无法解析时为 null */
    public static Date stringToDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
