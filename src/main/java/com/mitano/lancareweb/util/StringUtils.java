package com.mitano.lancareweb.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday, which Calendar numbers 1, comes first.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** GB2312 一级汉字各拼音首字母的起始区位码 */
    private static final int[] GB_STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * Letter i covers codes from GB_STARTS[i] up to but not including GB_STARTS[i + 1], so
     * GB_STARTS must keep exactly one more entry than this array: 24 against 23.
     */
    private static final char[] GB_LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    public static boolean isEmpty(String str) {
        // " NULL " counts as empty, as do null and text made only of whitespace.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** yyyy-MM-dd 对应的星期 */
    public static String getWeekByDateStr(String date) {
        try {
            Calendar c = Calendar.getInstance();
            // An unparsable or null date falls into the catch and gives an empty string.
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /** 首字的拼音首字母（大写）；英文或数字原样返回首字符 */
    public static String getFirstLetter(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        char ch = str.trim().charAt(0);
        // ASCII letters are upper-cased and digits or symbols come back as they are, so "b" gives
        // "B" and "3" gives "3".
        if (ch < 128) {
            return String.valueOf(Character.toUpperCase(ch));
        }
        byte[] bytes = String.valueOf(ch).getBytes(Charset.forName("GB2312"));
        // A character that GB2312 cannot encode becomes a single replacement byte, so it ends up
        // here as "#".
        if (bytes.length < 2) {
            return "#";
        }
        // Each byte minus 160 gives a row and a column; bytes 0xB0 0xA1 give (176 - 160) * 100 +
        // (161 - 160) = 1601, the first start, which maps to 'A'.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < GB_LETTERS.length; i++) {
            if (code >= GB_STARTS[i] && code < GB_STARTS[i + 1]) {
                return String.valueOf(GB_LETTERS[i]);
            }
        }
        // Codes below 1601, or at or above 5590, match no range and give "#".
        return "#";
    }

    /** 中文等非 ASCII 字符转为 \\uXXXX；ignoreAscii 为 true 时 ASCII 保持原样 */
    public static String utf8ToUnicode(String str, boolean ignoreAscii) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (ignoreAscii && c < 128) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /** \\uXXXX 转回字符 */
    public static String unicodeToUtf8(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (c == '\\' && i + 1 < str.length() && str.charAt(i + 1) == 'u') {
                try {
                    sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                    // 不是转义序列，原样保留
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    /** 超过 length 个字符时截断并加省略号 */
    public static String subString(String str, int length) {
        if (str == null) {
            return "";
        }
        // The result can be up to length + 3 characters because of the "...", so "abcdef" with
        // length 4 gives "abcd...".
        return str.length() > length ? str.substring(0, length) + "..." : str;
    }

    /** 比例：“0.6” 或 “60”（百分数）都得 0.6，限制在 0~1，无法解析时为 1 */
    public static double normalizeToUnitClamped(String value) {
        double d;
        try {
            d = Double.parseDouble(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 1;
        }
        // Values above 1 are read as percentages: "60" gives 0.6, "150" gives 1.5 and is then
        // clamped to 1, "-5" clamps to 0, and exactly "1" stays 1.
        if (d > 1) {
            d = d / 100;
        }
        return Math.max(0, Math.min(1, d));
    }

    /** 把 text 中出现的各个 keys 标成 colorRes 颜色 */
    public static SpannableStringBuilder setColorText(Context context, String text, int colorRes, String... keys) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int color = context.getResources().getColor(colorRes);
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // The search resumes after the end of each match, so matches never overlap: "aaa" with
            // key "aa" colours only the first two characters.
            int index = text.indexOf(key);
            while (index >= 0) {
                builder.setSpan(new ForegroundColorSpan(color), index, index + key.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = text.indexOf(key, index + key.length());
            }
        }
        return builder;
    }
}
