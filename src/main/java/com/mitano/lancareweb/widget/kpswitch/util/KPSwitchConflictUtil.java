package com.mitano.lancareweb.widget.kpswitch.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Switches between the soft keyboard and the panel: a click on the switch view shows the panel
 * (and hides the keyboard) or, when the panel is open, brings the keyboard back to the focus view.
 */
public class KPSwitchConflictUtil {

    public interface SwitchClickListener {
        /** switchToPanel is true when the panel was opened, false when the keyboard was. */
        void onClickSwitch(boolean switchToPanel);
    }

    public static void attach(final View panelLayout, View switchPanelKeyboardBtn, final View focusView,
                              final SwitchClickListener switchClickListener) {
        if (switchPanelKeyboardBtn == null) {
            return;
        }
        switchPanelKeyboardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean switchToPanel = panelLayout.getVisibility() != View.VISIBLE;
                if (switchToPanel) {
                    showPanel(panelLayout);
                } else {
                    showKeyboard(panelLayout, focusView);
                }
                if (switchClickListener != null) {
                    switchClickListener.onClickSwitch(switchToPanel);
                }
            }
        });
    }

    public static void showPanel(View panelLayout) {
        hideKeyboard(panelLayout);
        panelLayout.setVisibility(View.VISIBLE);
    }

    public static void showKeyboard(View panelLayout, View focusView) {
        focusView.requestFocus();
        InputMethodManager imm = (InputMethodManager) focusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(focusView, 0);
        }
        panelLayout.setVisibility(View.GONE);
    }

    public static void hidePanelAndKeyboard(View panelLayout) {
        hideKeyboard(panelLayout);
        panelLayout.setVisibility(View.GONE);
    }

    private static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
