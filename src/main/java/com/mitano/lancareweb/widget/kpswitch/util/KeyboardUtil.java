/*
 * attach registers one global-layout listener on the content view. On each layout pass it compares
 * the decor view's height with the bottom of the visible window frame. While the keyboard is up,
 * that listener resizes the panel to the keyboard height and hides it. It reports to the listener
 * only when the showing state flips.
 */
package com.mitano.lancareweb.widget.kpswitch.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mitano.lancareweb.widget.kpswitch.widget.KPSwitchPanelLinearLayout;

/**
 * Watches the window for the soft keyboard: when it opens the panel is hidden and told the
 * keyboard height; every open/close is reported to the listener.
 */
public class KeyboardUtil {

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }

    public static ViewTreeObserver.OnGlobalLayoutListener attach(final Activity activity,
                                                                  final KPSwitchPanelLinearLayout panel,
                                                                  final OnKeyboardShowingListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so layouts with the keyboard closed report nothing until it has opened
            // once.
            private boolean lastShowing;

            @Override
            public void onGlobalLayout() {
                View root = activity.getWindow().getDecorView();
                int rootHeight = root.getHeight();
                // The decor view has no height before its first layout, so no ratio is taken then.
                if (rootHeight == 0) {
                    return;
                }
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int keyboardHeight = rootHeight - r.bottom;
                // Height 2000 with the frame ending at 1200 hides 800, which is above 400 (a
                // fifth), so the keyboard counts as showing.
                boolean showing = keyboardHeight > rootHeight / 5;
                // Runs on every layout while the keyboard is up, not only when it first opens.
                if (showing && panel != null) {
                    panel.refreshHeight(keyboardHeight);
                    panel.setVisibility(View.GONE);
                }
                if (showing != lastShowing) {
                    lastShowing = showing;
                    if (listener != null) {
                        listener.onKeyboardShowing(showing);
                    }
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // This is the object to pass to removeOnGlobalLayoutListener to stop watching.
        return layoutListener;
    }
}
