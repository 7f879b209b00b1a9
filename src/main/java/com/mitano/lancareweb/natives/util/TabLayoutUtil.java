/*
 * Gives every tab of a TabLayout an equal left and right margin. The work is posted so it runs
 * after layout, once the tab strip (the layout's first child) and its tab views exist. Each tab's
 * own padding is cleared so the margin alone sets the spacing.
 */
package com.mitano.lancareweb.natives.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * 设置 TabLayout 每个标签左右的间距（dp）
 */
public class TabLayoutUtil {

    public static void reflex(final TabLayout tabLayout, final int marginDp) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (tabLayout.getChildCount() == 0) {
                    return;
                }
                ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
                // Half the dp value goes on each side so neighbouring tabs end up marginDp apart;
                // e.g. 10dp at density 3 gives 15px per side.
                int margin = (int) (marginDp * tabLayout.getResources().getDisplayMetrics().density / 2);
                for (int i = 0; i < strip.getChildCount(); i++) {
                    View tab = strip.getChildAt(i);
                    tab.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    lp.leftMargin = margin;
                    lp.rightMargin = margin;
                    tab.setLayoutParams(lp);
                    tab.invalidate();
                }
            }
        });
    }
}
