/*
 * Static helpers for hashing, timestamp formatting, half- to full-width conversion, age from an ID
 * number and two-decimal rounding. Each one builds its own formatter or digest on every call.
 */
package com.mitano.lancareweb.natives.util;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串 / 时间戳工具
 */
public class StringUtil {

    /** 32 位小写 MD5 */
    public static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to 0..255 and printed as two hex digits, so the 16 digest
                // bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** 秒级时间戳（文本）按 pattern 格式化，无法解析时原样返回 */
    public static String StampToUserDefine(String stamp, String pattern) {
        try {
            long seconds = Long.parseLong(stamp.trim());
            // The stamp is in seconds, so it is multiplied by 1000 for Date. Text that is not a
            // number comes back unchanged, and null comes back as an empty string.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
        } catch (NumberFormatException | NullPointerException e) {
            return stamp == null ? "" : stamp;
        }
    }

    public static String TimeStampToDate(String stamp) {
        return StampToUserDefine(stamp, "yyyy-MM-dd HH:mm");
    }

    public static String TimeStampToYear(String stamp) {
        return StampToUserDefine(stamp, "yyyy-MM-dd");
    }

    /** 半角转全角，使中英文混排时换行整齐 */
    public static String ToDBC(String input) {
        if (input == null) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
            } else if (c[i] > 32 && c[i] < 127) {
                // Printable ASCII moves to the full-width block by adding 65248, so 'A' (65)
                // becomes 65313. The space becomes 12288, the full-width space.
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /** 由 18 位身份证号得出周岁 */
    public static int getRealYear(String idCard) {
        try {
            // Birth year, month and day come from characters 6–9, 10–11 and 12–13. A string that
            // is too short or not numeric gives -1.
            int year = Integer.parseInt(idCard.substring(6, 10));
            int month = Integer.parseInt(idCard.substring(10, 12));
            int day = Integer.parseInt(idCard.substring(12, 14));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - year;
            int nowMonth = now.get(Calendar.MONTH) + 1;
            // Age drops by one until this year's birthday is reached. For example, someone born on
            // month 8, day 20 is one year younger on month 8, day 10.
            if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            return age;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** 保留两位小数 */
    public static String setFloat_doubleSize(Float value) {
        // Going through toString keeps the float's short decimal text, so 1.005f becomes 1.005 and
        // rounds half-up to 1.01. A null value throws.
        return new BigDecimal(value.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
