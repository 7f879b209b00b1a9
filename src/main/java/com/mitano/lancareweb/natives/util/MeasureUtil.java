/*
 * Converts dp and sp to whole pixels using the display metrics. Adding 0.5 before the cast rounds
 * positive values: 3dp at density 1.5 is 4.5, which gives 5.
 */
package com.mitano.lancareweb.natives.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp / sp 转像素
 */
public class MeasureUtil {

    public static int dp(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
