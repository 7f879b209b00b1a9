/*
 * Screen-size and dp/px conversion helpers based on the application context from AppUtil.getApp().
 * Width and height are cached in static fields after the first positive reading, so later calls
 * return that first value even if the display changes.
 */
package com.zalvevo.www.vcomsinglecall.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {

    private static int screenWidth = 0;
    private static int screenHeight = 0;

    public static int getScreenWidth() {
        if (screenWidth <= 0) {
            WindowManager wm = (WindowManager) AppUtil.getApp().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            // If the WindowManager is missing, dm stays at zero, 0 is stored, and the next call
            // tries again.
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
            }
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight <= 0) {
            WindowManager wm = (WindowManager) AppUtil.getApp().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
            }
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dp2px(float dp) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5, which truncates to 28 px.
        final float scale = AppUtil.getApp().getResources().getDisplayMetrics().density;
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(float px) {
        final float scale = AppUtil.getApp().getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 100 px at density 2.75 gives 36.36 + 0.5, which
        // truncates to 36 dp.
        int dp = (int) (px / scale + 0.5f);
        return dp;
    }

}
