/*
 * Converts dp to pixels by scaling with the display density: 16 dp at density 2 gives 32 px.
 */
package com.mitano.lancareweb.natives.ui.buttonmenu;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public class ScreenHelper {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
