/*
 * Builds a sort key from a name. ASCII characters are upper-cased as they are, so "ab1" becomes
 * "AB1", and every other character is passed to StringUtils.getFirstLetter. Null gives an empty
 * string.
 */
package com.mitano.lancareweb.natives.util;

import com.mitano.lancareweb.util.StringUtils;

/**
 * 联系人排序 / 检索用的拼音串：每个汉字取拼音首字母（大写），其他字符原样
 */
public class PingYinUtil {

    public static String getPingYin(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            sb.append(c < 128 ? String.valueOf(Character.toUpperCase(c)) : StringUtils.getFirstLetter(String.valueOf(c)));
        }
        return sb.toString();
    }
}
