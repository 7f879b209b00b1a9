/*
 * Splits a list of dates or bare day numbers into day-of-month strings.
 */
package com.mitano.lancareweb.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历相关日期处理
 */
public class DateUtil {

    /**
     * 把日期串（如 "2020-05-03,2020-05-04" 或 "3,4"）拆成日（"3"、"4"）
     */
    public static List<String> getDaysByCanlder(String daystr) {
        List<String> days = new ArrayList<String>();
        if (TextUtils.isEmpty(daystr)) {
            return days;
        }
        // Separators are the ASCII comma, the full-width comma or whitespace, so "2020-05-03,
        // 2020-05-04" splits into two pieces.
        for (String part : daystr.split("[,，\\s]+")) {
            if (part.isEmpty()) {
                continue;
            }
            String day = part.substring(part.lastIndexOf('-') + 1).trim();
            try {
                // parseInt drops leading zeros, so "03" becomes "3"; a piece with no number after
                // its last dash, such as "abc", is left out.
                days.add(String.valueOf(Integer.parseInt(day)));
            } catch (NumberFormatException e) {
                // 不是日期的片段跳过
            }
        }
        return days;
    }
}
