// Stand-in for gvp (com.yhy.gvp): a ViewPager whose pages are grids of the adapter's cells; columns and cells
// per page come from the layout attributes num_columns and page_size (default 4 and 8).
package com.yhy.gvp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yhy.gvp.adapter.GVPAdapter;

/**
 * Splits the GVPAdapter's items into pages of page_size cells, laid out in rows of num_columns
 * equal-width cells inflated from the adapter's layout, and pads the last row with empty views.
 * The page count rounds up: 10 items at 8 per page give 2 pages, and the second holds 2 cells in
 * one row plus 2 spacers.
 */
public class GridViewPager extends ViewPager {

    private int numColumns = 4;
    private int pageSize = 8;

    public GridViewPager(Context context) {
        super(context);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("num_columns".equals(attrs.getAttributeName(i))) {
                    numColumns = attrs.getAttributeIntValue(i, numColumns);
                } else if ("page_size".equals(attrs.getAttributeName(i))) {
                    pageSize = attrs.getAttributeIntValue(i, pageSize);
                }
            }
        }
    }

    public void setGVPAdapter(final GVPAdapter<?> adapter) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return (adapter.getCount() + pageSize - 1) / pageSize;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int page) {
                LinearLayout grid = new LinearLayout(getContext());
                grid.setOrientation(LinearLayout.VERTICAL);
                LinearLayout row = null;
                int end = Math.min(adapter.getCount(), (page + 1) * pageSize);
                for (int i = page * pageSize; i < end; i++) {
                    if ((i - page * pageSize) % numColumns == 0) {
                        row = new LinearLayout(getContext());
                        grid.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
                    }
                    View cell = LayoutInflater.from(getContext()).inflate(adapter.getLayoutRes(), row, false);
                    bindCell(adapter, cell, i);
                    row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                }
                while (row != null && row.getChildCount() < numColumns) {
                    row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 0, 1));
                }
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bindCell(GVPAdapter adapter, View cell, int position) {
        adapter.bind(cell, position, adapter.getItem(position));
    }
}
