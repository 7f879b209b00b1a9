/*
 * Formats epoch milliseconds with the given pattern, building a new formatter each call.
 */
package com.mitano.lancareweb.natives.util.album.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

    public static String timeFormat(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
