package com.mitano.lancareweb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter with a view holder. Subclasses make a row view (buildConvertView),
 * a holder for it (buildHolder, kept in the view's tag and reused with the view) and fill the
 * holder from a data item (bindViewDatas).
 */
public abstract class HolderAdapter<T, H> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    private List<T> listData;

    public HolderAdapter(Context context, List<T> listData) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.listData = listData == null ? new ArrayList<T>() : listData;
    }

    public abstract View buildConvertView(LayoutInflater inflater, T data, int position);

    public abstract H buildHolder(View convertView, T data, int position);

    public abstract void bindViewDatas(H holder, T data, int position);

    /** Inflates a row layout without a parent. */
    protected View inflate(int layoutId) {
        return mInflater.inflate(layoutId, null);
    }

    public List<T> getListData() {
        return listData;
    }

    /** Replaces the items and redraws. */
    public void setListData(List<T> listData) {
        this.listData = listData == null ? new ArrayList<T>() : listData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T data = getItem(position);
        H holder;
        if (convertView == null) {
            convertView = buildConvertView(mInflater, data, position);
            holder = buildHolder(convertView, data, position);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        bindViewDatas(holder, data, position);
        return convertView;
    }
}
