package com.mitano.lancareweb.widget.listitem;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells whether the soft keyboard is open: the window's visible part is then clearly shorter
 * (by more than a fifth) than the root view.
 */
public class SoftKeyBoardListener {

    public static boolean isSoftKeyBoardShowing(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        int screenHeight = rootView.getHeight();
        if (screenHeight == 0) {
            return false;
        }
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int hiddenHeight = screenHeight - rect.bottom;
        return hiddenHeight > screenHeight / 5;
    }

    public static boolean isKeyBoardShow(Activity activity) {
        return isSoftKeyBoardShowing(activity);
    }
}
