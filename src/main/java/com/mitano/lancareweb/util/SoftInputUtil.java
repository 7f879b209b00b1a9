/*
 * Shows or hides the soft keyboard through InputMethodManager, either for a given view or for
 * whichever view has focus in an Activity.
 */
package com.mitano.lancareweb.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 软键盘显示 / 隐藏
 */
public class SoftInputUtil {

    public static void showSoftInput(Context context, View view) {
        // The keyboard attaches to the focused view, so focus is requested first; SHOW_IMPLICIT is
        // a request to the system, not a forced show.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, TextView view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes through the view's window token, so any view in the same window can
            // close the keyboard.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 隐藏当前页面焦点所在输入框的键盘 */
    public static void hideSoftInput(Context context) {
        // Only an Activity can report its current focus; other contexts, or a page with nothing
        // focused, leave the keyboard as it is.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
