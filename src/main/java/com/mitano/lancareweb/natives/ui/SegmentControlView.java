/*
 * Builds a row of equal-width TextView segments inside a stroked outline, all in code. The
 * constructor reads textColor and entries from the layout attributes and passes the entries to
 * setTexts. setTexts rebuilds every segment with its own click listener and reapplies the current
 * selection. setSelectedIndex only repaints; the listener is called only from a tap that changes
 * the selection, never when code sets the index.
 */
package com.mitano.lancareweb.natives.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Segmented switch: equal segments (texts from android:entries in the layout, or setTexts), one
 * TextView each, in an outline. The selected segment is filled; a tap on another segment selects
 * it and tells the OnSegmentChangedListener.
 */
public class SegmentControlView extends LinearLayout {
    private int selectedIndex = 0;
    /**
     * Accent colour, used for the outline, the fill of the selected segment and the text of the
     * others; android:textColor replaces it.
     */
    private int color = 0xFF2D8CF0;
    private OnSegmentChangedListener listener;

    public interface OnSegmentChangedListener {
        void onSegmentChanged(int newSelectedIndex);
    }

    public SegmentControlView(Context context) {
        this(context, null);
    }

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        CharSequence[] entries = null;
        if (attrs != null) {
            // Indices into the attribute array follow this order: 0 is textColor and 1 is entries.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor, android.R.attr.entries});
            entries = a.getTextArray(1);
            color = a.getColor(0, color);
            a.recycle();
        }
        GradientDrawable outline = new GradientDrawable();
        // Stroke of one dp, but at least 1 px.
        outline.setStroke((int) Math.max(1, context.getResources().getDisplayMetrics().density), color);
        setBackground(outline);
        setTexts(entries != null ? entries : new CharSequence[0]);
    }

    public void setTexts(CharSequence... texts) {
        removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            final int index = i;
            TextView segment = new TextView(getContext());
            segment.setText(texts[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setTextSize(14);
            segment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the segment that is already selected does nothing.
                    if (index != selectedIndex) {
                        setSelectedIndex(index);
                        if (listener != null) {
                            listener.onSegmentChanged(index);
                        }
                    }
                }
            });
            // Width 0 with weight 1 gives every segment an equal share of the width.
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // selectedIndex is kept across a rebuild; if the new list is shorter, no segment matches
        // and none is filled.
        setSelectedIndex(selectedIndex);
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // With an index outside 0 to count-1, every segment is left unfilled, while
        // getSelectedIndex still returns that index.
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            segment.setBackgroundColor(i == index ? color : Color.TRANSPARENT);
            segment.setTextColor(i == index ? Color.WHITE : color);
        }
    }
}
