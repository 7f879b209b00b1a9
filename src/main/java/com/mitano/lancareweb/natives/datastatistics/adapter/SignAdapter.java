/*
 * Binds SignBean name and count to the two-column row, and can cut the list short. showAll starts
 * as true. setShowAll stores the flag and calls notifyDataSetChanged so that the host list asks
 * getCount again, which caps the visible rows while the list is collapsed.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.SignBean;

import java.util.List;

/**
 * Signing statistics: name and signed count per row. Collapsed (setShowAll(false)) it shows only the first COLLAPSED_COUNT rows.
 */
public class SignAdapter extends HolderAdapter<SignBean, SignAdapter.ViewHolder> {

    public SignAdapter(Context context, List<SignBean> list) {
        super(context, list);
    }

    /**
     * Row cap, used only while showAll is false.
     */
    private static final int COLLAPSED_COUNT = 5;
    private boolean showAll = true;

    /**
     * Toggling changes only the count that is reported; the data list itself is never trimmed.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Math.min keeps short lists whole: collapsed with 12 beans this returns 5, and with 3
        // beans it returns 3; expanded, it returns the base count unchanged.
        return showAll ? super.getCount() : Math.min(COLLAPSED_COUNT, super.getCount());
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, SignBean data, int position) {
        return inflate(R.layout.item_statistics_two);
    }

    @Override
    public ViewHolder buildHolder(View convertView, SignBean data, int position) {
        ViewHolder holder = new ViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.item_name);
        holder.num = (TextView) convertView.findViewById(R.id.item_num);
        return holder;
    }

    @Override
    public void bindViewDatas(ViewHolder holder, SignBean data, int position) {
        holder.name.setText(data.getName());
        holder.num.setText(data.getNum());
    }

    static class ViewHolder {
        TextView name;
        TextView num;
    }
}
