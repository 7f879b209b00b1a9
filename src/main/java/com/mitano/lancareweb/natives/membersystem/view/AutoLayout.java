package com.mitano.lancareweb.natives.membersystem.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mitano.lancareweb.natives.ui.CCFlowLayout;

/**
 * Container that places its items (rights, ads, sign-in days) side by side and wraps them onto
 * new lines as the width runs out.
 */
public class AutoLayout extends CCFlowLayout {

    public AutoLayout(Context context) {
        super(context);
    }

    public AutoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
