/*
 * Adapts a list of CityEntity objects to plain TextView rows, one per entry, showing the city name
 * or, when that is empty, the area. selectedPos marks the one row that gets the selected
 * background resource; the others get the normal one. A row tap moves the selection, redraws the
 * list and then calls the OnItemClickListener with that row and its position.
 */
package com.mitano.lancareweb.natives.ui.listmenu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitano.lancareweb.natives.entity.CityEntity;

import java.util.List;

/**
 * Rows of a list menu: each row shows the city name (or, for a sub row, the area name). The
 * selected row uses the selected background, the others the normal one. A click selects the row
 * and tells the OnItemClickListener.
 */
public class TextAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CityEntity> mListData;
    private final int selectedDrawable;
    private final int normalDrawable;
    /**
     * -1 means no row is selected, so every row gets the normal background.
     */
    private int selectedPos = -1;
    private float textSize = 15;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public TextAdapter(Context context, List<CityEntity> listData, int selectedDrawable, int normalDrawable) {
        this.mContext = context;
        this.mListData = listData;
        this.selectedDrawable = selectedDrawable;
        this.normalDrawable = normalDrawable;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setSelectedPosition(int pos) {
        selectedPos = pos;
        notifyDataSetChanged();
    }

    /**
     * Changes the selection without redrawing; rows show it only after the next
     * notifyDataSetChanged or rebind.
     */
    public void setSelectedPositionNoNotify(int pos) {
        selectedPos = pos;
    }

    public int getSelectedPosition() {
        return selectedPos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view;
        if (convertView instanceof TextView) {
            view = (TextView) convertView;
        } else {
            // Padding, gravity, colour and layout are set only when a row is created, since reused
            // rows keep them.
            view = new TextView(mContext);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextColor(Color.parseColor("#333333"));
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        CityEntity item = mListData.get(position);
        // An empty or null city name falls back to the area.
        String text = !TextUtils.isEmpty(item.getCityname()) ? item.getCityname() : item.getArea();
        view.setText(text);
        // Text size and background are set on every bind because a reused row still carries its
        // previous item's values.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setBackgroundResource(position == selectedPos ? selectedDrawable : normalDrawable);
        // The listener is replaced on each bind so that a reused row reports its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return view;
    }
}
