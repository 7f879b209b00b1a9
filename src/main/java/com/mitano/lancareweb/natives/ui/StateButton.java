/*
 * Builds a rounded button background from two GradientDrawables, one for the pressed state and one
 * for all other states, wrapped in a StateListDrawable. Each setter changes one or both drawables
 * and then rebuilds and reapplies the state list, so colours, stroke and radius can be set in any
 * order. Only the normal drawable gets a stroke.
 */
package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * Button drawn as a rounded rectangle whose fill differs when pressed; fill colours, stroke and
 * corner radius are set from code.
 */
public class StateButton extends Button {
    private final GradientDrawable normal = new GradientDrawable();
    private final GradientDrawable pressed = new GradientDrawable();
    /**
     * Width and colour are kept here because setStroke needs both, so changing one reapplies the
     * stroke with the stored other.
     */
    private int normalStrokeWidth = 0;
    private int normalStrokeColor = 0;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // A button built from code (no attributes) or inflated without a background gets the state
        // list at once; a background given by a layout stays until a setter is called.
        if (getBackground() == null || attrs == null) {
            applyBackground();
        }
    }

    private void applyBackground() {
        StateListDrawable states = new StateListDrawable();
        // The pressed entry must be added first: a StateListDrawable uses the first matching
        // entry, and the empty state set matches every state, so if it came first the pressed fill
        // would never show.
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, normal);
        setBackground(states);
    }

    public void setNormalBackgroundColor(int color) {
        normal.setColor(color);
        applyBackground();
    }

    public void setPressedBackgroundColor(int color) {
        pressed.setColor(color);
        applyBackground();
    }

    public void setNormalStrokeColor(int color) {
        normalStrokeColor = color;
        normal.setStroke(normalStrokeWidth, normalStrokeColor);
        applyBackground();
    }

    public void setNormalStrokeWidth(int width) {
        normalStrokeWidth = width;
        normal.setStroke(normalStrokeWidth, normalStrokeColor);
        applyBackground();
    }

    public void setRadius(float radius) {
        normal.setCornerRadius(radius);
        pressed.setCornerRadius(radius);
        applyBackground();
    }
}
