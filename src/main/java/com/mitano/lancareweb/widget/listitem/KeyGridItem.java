/*
 * setData sets the title and rebuilds the grid: each string becomes a centred, tinted TextView in
 * row i / COLUMNS, column i % COLUMNS. All columns share the width equally. A click calls the
 * listener with the item's index.
 */
package com.mitano.lancareweb.widget.listitem;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.natives.adapter.listener.OnItemClickListener;

import java.util.List;

/**
 * A title (e.g. a date) above a grid of items (e.g. time slots), COLUMNS per row. A click on an
 * item tells the listener its position in the list given to setData.
 */
public class KeyGridItem extends LinearLayout {
    private static final int COLUMNS = 4;
    private final TextView keyView;
    private final GridLayout gridLayout;
    /**
     * Read when a click happens, so the listener can be set before or after setData.
     */
    private OnItemClickListener onItemClickListener;

    public KeyGridItem(Context context) {
        this(context, null);
    }

    public KeyGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        setPadding(pad, pad, pad, pad);
        keyView = new TextView(context);
        keyView.setTextColor(Color.parseColor("#333333"));
        keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(keyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gridLayout = new GridLayout(context);
        gridLayout.setColumnCount(COLUMNS);
        addView(gridLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(String key, List<String> items) {
        keyView.setText(key);
        // Clears the old items, so repeated setData calls replace the grid rather than adding to
        // it. items must not be null.
        gridLayout.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (4 * density);
        for (int i = 0; i < items.size(); i++) {
            // A final copy of the index that the click listener keeps.
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(items.get(i));
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            item.setTextColor(Color.parseColor("#2D8CF0"));
            item.setBackgroundColor(Color.parseColor("#EEF5FE"));
            // Twice as much padding top and bottom as at the sides.
            item.setPadding(margin, margin * 2, margin, margin * 2);
            // Item 5 goes to row 1, column 1. Weight 1 on every column makes them share the free
            // width.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(i / COLUMNS),
                    GridLayout.spec(i % COLUMNS, 1f));
            // Zero width lets the column weight alone decide each item's width, so four items per
            // row come out equal whatever their text.
            lp.width = 0;
            // Items get a 4dp margin on every side.
            lp.setMargins(margin, margin, margin, margin);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            gridLayout.addView(item, lp);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
