/*
 * Builds its layout in code: a white vertical column holding a scrolling list of text rows, then a
 * grey cancel row, all handed to a BottomSheet. Tapping a row passes the row's index to the
 * listener and then dismisses the sheet; the cancel row only dismisses. show and dismiss pass
 * straight through to the sheet.
 */
package com.mitano.lancareweb.widget.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitano.lancareweb.natives.adapter.listener.OnItemClickListener;

/**
 * Bottom sheet listing the given texts, one row each, and a cancel row. A click on a row tells the
 * listener its position and closes the sheet.
 */
public class BottomSheetList {
    /**
     * Assigned last in the constructor; the click handlers read it only when a row is tapped,
     * which happens after construction, so by then it is set.
     */
    private final BottomSheet bottomSheet;

    public BottomSheetList(Context context, String[] items, final OnItemClickListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rows are 48dp tall; at density 2 that is 96px.
        int rowHeight = (int) (48 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.length; i++) {
            // Copied into a final local so each anonymous listener captures its own row index, not
            // the changing loop variable.
            final int position = i;
            TextView row = createRow(context, items[i], rowHeight);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; the tap still closes the sheet.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                    bottomSheet.dismiss();
                }
            });
            list.addView(row);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(list);
        // Limits the list to half the screen height: on a 1920px screen with 96px rows, 5 items
        // take 480px, while 30 items (2880px) are capped at 960px and scroll. An empty array gives
        // height 0, leaving only the cancel row.
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Math.min(maxHeight, rowHeight * items.length)));
        // Uses the platform's own cancel string, so the label follows the device language.
        TextView cancel = createRow(context, context.getString(android.R.string.cancel), rowHeight);
        cancel.setTextColor(Color.GRAY);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });
        root.addView(cancel);
        bottomSheet = new BottomSheet.Builder(context).contentView(root).build();
    }

    private static TextView createRow(Context context, String text, int height) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.BLACK);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // LinearLayout params fit here because every row is added to a LinearLayout.
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return row;
    }

    public void show() {
        bottomSheet.show();
    }

    public void dismiss() {
        bottomSheet.dismiss();
    }
}
