/*
 * A vertical row with a header line (the key, plus an add text pushed to the right) above a
 * FlowLayout for tag views. Callers add their tags through getValueView. The key comes from
 * android:text when inflated from XML. One click listener, shared by the add text and the tags
 * area, reports this row's view id.
 */
package com.mitano.lancareweb.widget.listitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Form row: a key label (android:text) above a FlowLayout of tags, with an add button ("添加")
 * that can be shown or hidden.
 */
public class KeyFlowItem extends LinearLayout {
    private final TextView keyView;
    private final FlowLayout valueView;
    private final TextView addBtnView;

    public KeyFlowItem(Context context) {
        this(context, null);
    }

    public KeyFlowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (15 * density);
        // Half the side padding above and below the row.
        setPadding(pad, pad / 2, pad, pad / 2);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        keyView = new TextView(context);
        keyView.setTextColor(Color.parseColor("#333333"));
        keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Weight 1 with zero width lets the key fill the header and pushes the add text to the
        // right edge.
        header.addView(keyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addBtnView = new TextView(context);
        addBtnView.setText("添加");
        addBtnView.setTextColor(Color.parseColor("#2D8CF0"));
        addBtnView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        header.addView(addBtnView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        valueView = new FlowLayout(context);
        // Top padding separates the tags from the header.
        valueView.setPadding(0, pad / 2, 0, 0);
        addView(valueView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            keyView.setText(a.getText(0));
            a.recycle();
        }
    }

    public FlowLayout getValueView() {
        return valueView;
    }

    /**
     * GONE also frees the add text's space in the header.
     */
    public void setAddBtnViewVisibility(boolean visible) {
        addBtnView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Clicks on the add button and on the tags area report this item's id. */
    public void setOnAddClickListener(final KeyValueVerticalItem.OnAddClickListener listener) {
        // One listener serves both targets and passes getId(), so several rows can share one
        // listener and tell themselves apart. A row with no id set reports View.NO_ID.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddClick(getId());
                }
            }
        };
        addBtnView.setOnClickListener(click);
        // The FlowLayout itself is clickable, so taps on its empty area also count.
        valueView.setOnClickListener(click);
    }
}
