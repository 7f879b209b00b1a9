/*
 * Emptiness checks for common types, plus variants that show a toast through the application
 * context when a value is empty or a condition holds.
 */
package com.mitano.lancareweb.natives.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mitano.lancareweb.LCWebApplication;

import java.util.Collection;

/**
 * 判空
 */
public class CheckUtil {

    public static boolean checkIsNull(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof String) {
            // Text that is blank after trimming, or is exactly null as text, counts as empty; null
            // padded with spaces does not.
            return TextUtils.isEmpty(((String) obj).trim()) || "null".equals(obj);
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Bundle) {
            return ((Bundle) obj).isEmpty();
        }
        if (obj instanceof Intent) {
            // An Intent is empty only when it has neither extras nor a data URI; any other type is
            // never empty.
            return ((Intent) obj).getExtras() == null && ((Intent) obj).getData() == null;
        }
        return false;
    }

    /** 为空时提示 msg */
    public static boolean checkIsNull(String value, String msg) {
        if (checkIsNull((Object) value)) {
            Tool.showToast(LCWebApplication._context, msg);
            return true;
        }
        return false;
    }

    /** 条件成立时提示 msg 并返回 true */
    public static boolean isError(boolean error, String msg) {
        if (error) {
            Tool.showToast(LCWebApplication._context, msg);
        }
        return error;
    }
}
