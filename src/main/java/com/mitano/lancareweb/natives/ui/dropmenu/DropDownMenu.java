/*
 * Lays out a horizontal bar of equal-width cells, one per menu, each holding a title and an arrow,
 * and opens a PopupWindow list under the bar when a cell is tapped. The setters only store
 * settings: buildTitles reads them when setmMenuItems or setDefaultMenuTitle is called, and
 * showMenu reads them each time a list opens, so title styling must be set before those two calls.
 * titleViews, arrowViews and selectedRows are all indexed by column. Dismissing the popup, by a
 * pick or by a touch outside, returns the cell to its closed look.
 */
package com.mitano.lancareweb.natives.ui.dropmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of drop-down menus (mMenuCount of them). Each shows its title and an arrow; a tap opens a
 * list of its items below it (at most mShowCount rows high). Picking an item makes it the title,
 * marks it (with the check icon when showCheck) and tells the OnMenuSelectedListener.
 */
public class DropDownMenu extends LinearLayout {
    /**
     * Number of cells buildTitles creates and the length given to selectedRows; set it before
     * setmMenuItems.
     */
    private int mMenuCount = 1;
    /**
     * Rows an open list shows before it scrolls; values below 1 count as 1.
     */
    private int mShowCount = 5;
    private boolean showCheck = true;
    private boolean showDivider = true;
    private int mMenuTitleTextSize = 14;
    private int mMenuTitleTextColor = 0xFF333333;
    private int mMenuListTextSize = 14;
    private int mMenuListTextColor = 0xFF333333;
    private int mMenuBackColor = 0xFFFFFFFF;
    private int mMenuPressedBackColor = 0xFFEEEEEE;
    private int mMenuPressedTitleTextColor = 0xFF2D8CF0;
    private int mMenuListBackColor = 0xFFFFFFFF;
    /**
     * Resource ids here and below use 0 for none, which leaves that selector, check icon or arrow
     * image unset.
     */
    private int mMenuListSelectorRes = 0;
    private int mCheckIcon = 0;
    private int mUpArrow = 0;
    private int mDownArrow = 0;
    /**
     * In dp; half of it becomes the gap between title and arrow.
     */
    private int mArrowMarginTitle = 10;
    /**
     * One String[] of item texts per column; a column with no entry opens no list.
     */
    private List<String[]> mMenuItems = new ArrayList<>();
    private String[] defaultMenuTitle;
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<ImageView> arrowViews = new ArrayList<>();
    /**
     * Picked row per column, all starting at 0, so the first item carries the check mark until
     * another is picked.
     */
    private int[] selectedRows = new int[0];
    private OnMenuSelectedListener mMenuSelectedListener;
    private PopupWindow popupWindow;

    public DropDownMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setmMenuCount(int mMenuCount) {
        this.mMenuCount = mMenuCount;
    }

    public void setmShowCount(int mShowCount) {
        this.mShowCount = mShowCount;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setmMenuTitleTextSize(int size) {
        this.mMenuTitleTextSize = size;
    }

    public void setmMenuTitleTextColor(int color) {
        this.mMenuTitleTextColor = color;
    }

    public void setmMenuListTextSize(int size) {
        this.mMenuListTextSize = size;
    }

    public void setmMenuListTextColor(int color) {
        this.mMenuListTextColor = color;
    }

    public void setmMenuBackColor(int color) {
        this.mMenuBackColor = color;
    }

    public void setmMenuPressedBackColor(int color) {
        this.mMenuPressedBackColor = color;
    }

    public void setmMenuPressedTitleTextColor(int color) {
        this.mMenuPressedTitleTextColor = color;
    }

    public void setmMenuListBackColor(int color) {
        this.mMenuListBackColor = color;
    }

    public void setmMenuListSelectorRes(int res) {
        this.mMenuListSelectorRes = res;
    }

    public void setmCheckIcon(int res) {
        this.mCheckIcon = res;
    }

    public void setmUpArrow(int res) {
        this.mUpArrow = res;
    }

    public void setmDownArrow(int res) {
        this.mDownArrow = res;
    }

    public void setmArrowMarginTitle(int margin) {
        this.mArrowMarginTitle = margin;
    }

    public void setMenuSelectedListener(OnMenuSelectedListener listener) {
        this.mMenuSelectedListener = listener;
    }

    /**
     * selectedRows is sized from mMenuCount at this call and every column's pick goes back to 0,
     * so the count must already be set.
     */
    public void setmMenuItems(List<String[]> menuItems) {
        this.mMenuItems = menuItems;
        selectedRows = new int[mMenuCount];
        buildTitles();
    }

    /** Title i is shown on menu i until an item is picked. */
    public void setDefaultMenuTitle(String[] defaultMenuTitle) {
        this.defaultMenuTitle = defaultMenuTitle;
        buildTitles();
    }

    /**
     * Rebuilds the bar from scratch and adds one title and one arrow per column to titleViews and
     * arrowViews; dividers are not kept in those lists, so each list index equals its column.
     */
    private void buildTitles() {
        removeAllViews();
        titleViews.clear();
        arrowViews.clear();
        float density = getResources().getDisplayMetrics().density;
        setBackgroundColor(mMenuBackColor);
        for (int i = 0; i < mMenuCount; i++) {
            final int column = i;
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(HORIZONTAL);
            cell.setGravity(Gravity.CENTER);
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mMenuTitleTextSize);
            title.setTextColor(mMenuTitleTextColor);
            title.setSingleLine(true);
            String text = "";
            // Title order: default title, then the column's first item, then empty. With
            // defaultMenuTitle {City}, two menus and items [[A, B], [X]], the titles become City
            // and X.
            if (defaultMenuTitle != null && i < defaultMenuTitle.length) {
                text = defaultMenuTitle[i];
            } else if (i < mMenuItems.size() && mMenuItems.get(i).length > 0) {
                text = mMenuItems.get(i)[0];
            }
            title.setText(text);
            cell.addView(title);
            ImageView arrow = new ImageView(getContext());
            if (mDownArrow != 0) {
                arrow.setImageResource(mDownArrow);
            }
            LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Half the margin in pixels: 10 at density 3 gives 15 px.
            arrowParams.leftMargin = (int) (mArrowMarginTitle * density / 2);
            cell.addView(arrow, arrowParams);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu(column);
                }
            });
            // Zero width with weight 1 makes all cells share the bar's width equally; each cell is
            // 40 dp tall.
            addView(cell, new LayoutParams(0, (int) (40 * density), 1));
            // A divider at least 1 px wide and 20 dp tall sits between cells, never after the last
            // one.
            if (showDivider && i < mMenuCount - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(0xFFDDDDDD);
                addView(divider, new LayoutParams(Math.max(1, (int) density), (int) (20 * density)));
            }
            titleViews.add(title);
            arrowViews.add(arrow);
        }
    }

    /**
     * Colours the title and its cell for the open or closed state and swaps the arrow; when that
     * arrow resource is 0 the current image stays. A column with no title view is ignored.
     */
    private void setOpened(int column, boolean opened) {
        if (column >= titleViews.size()) {
            return;
        }
        titleViews.get(column).setTextColor(opened ? mMenuPressedTitleTextColor : mMenuTitleTextColor);
        ((View) titleViews.get(column).getParent()).setBackgroundColor(opened ? mMenuPressedBackColor : mMenuBackColor);
        int arrow = opened ? mUpArrow : mDownArrow;
        if (arrow != 0) {
            arrowViews.get(column).setImageResource(arrow);
        }
    }

    private void showMenu(final int column) {
        if (column >= mMenuItems.size()) {
            return;
        }
        final String[] items = mMenuItems.get(column);
        final ListView listView = new ListView(getContext());
        listView.setBackgroundColor(mMenuListBackColor);
        if (mMenuListSelectorRes != 0) {
            listView.setSelector(mMenuListSelectorRes);
        }
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public Object getItem(int position) {
                return items[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every property is set again on a reused row, since a recycled row keeps the
                // text, colour and check icon of its previous item.
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                float density = getResources().getDisplayMetrics().density;
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding((int) (15 * density), 0, (int) (15 * density), 0);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, mMenuListTextSize);
                row.setTextColor(mMenuListTextColor);
                row.setText(items[position]);
                // The check icon goes on the right of the row stored for this column, only when
                // showCheck is on and an icon is set.
                boolean checked = showCheck && selectedRows[column] == position && mCheckIcon != 0;
                row.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? mCheckIcon : 0, 0);
                return row;
            }
        });
        float density = getResources().getDisplayMetrics().density;
        // Height is 44 dp, the row height used in getView, times min(items, max(1, mShowCount)):
        // at density 2 with 8 items and mShowCount 5 that is 88 × 5 = 440 px; with 3 items, 264
        // px. An empty item array gives 0.
        int height = (int) (44 * density) * Math.min(items.length, Math.max(1, mShowCount));
        // Matches the bar's width once it is laid out, otherwise fills the parent; the last
        // argument makes the popup focusable, which with the background drawable lets a touch
        // outside dismiss it.
        popupWindow = new PopupWindow(listView, getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(mMenuListBackColor));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, so the cell looks closed again whether or not an item
                // was picked.
                setOpened(column, false);
            }
        });
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The pick is stored and shown as the title before the popup closes and the
                // listener is told, so the listener already sees the new title.
                selectedRows[column] = position;
                titleViews.get(column).setText(items[position]);
                popupWindow.dismiss();
                if (mMenuSelectedListener != null) {
                    mMenuSelectedListener.onSelected(listView, position, column);
                }
            }
        });
        setOpened(column, true);
        // Anchored below the whole bar, not below the tapped cell.
        popupWindow.showAsDropDown(this);
    }
}
