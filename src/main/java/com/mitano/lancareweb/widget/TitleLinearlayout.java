/*
 * Keeps a target view below the title by copying this layout's height into the target's top margin
 * each time the size changes. setTarget only stores the view and requests a layout; the margin
 * itself is written in onSizeChanged, so it follows later height changes too.
 */
package com.mitano.lancareweb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Holder of the title bar. setTarget(view) keeps the target (the content container) below the
 * title: its top margin follows this layout's height.
 */
public class TitleLinearlayout extends LinearLayout {
    private View target;

    public TitleLinearlayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TitleLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setTarget(View target) {
        this.target = target;
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Targets whose layout params carry no margins are left untouched.
        if (target != null && target.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
            // Comparing first means nothing is posted when the margin already matches, which stops
            // a relayout from triggering another one.
            if (lp.topMargin != h) {
                lp.topMargin = h;
                // The margin is changed in place at once, but setLayoutParams is posted to run
                // after the current layout pass, because onSizeChanged runs during layout.
                post(new Runnable() {
                    @Override
                    public void run() {
                        target.setLayoutParams(lp);
                    }
                });
            }
        }
    }
}
