/*
 * Shows ThirdBusinessBean.DataBean rows in the three-column item_statistics_three layout: the
 * title, then num in the middle column and price in the right one. The bean's public fields are
 * read directly. Rows carry no click handler, unlike AppActiveAdapter, which uses the same layout.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.ThirdBusinessBean;

import java.util.List;

/**
 * Third-party business rows: title, order count and amount.
 */
public class ThirdBusinessListAdpater extends HolderAdapter<ThirdBusinessBean.DataBean, ThirdBusinessListAdpater.ViewHolder> {

    public ThirdBusinessListAdpater(Context context, List<ThirdBusinessBean.DataBean> list) {
        super(context, list);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, ThirdBusinessBean.DataBean data, int position) {
        return inflate(R.layout.item_statistics_three);
    }

    /**
     * The three views are found once here and kept in the holder for bindViewDatas.
     */
    @Override
    public ViewHolder buildHolder(View convertView, ThirdBusinessBean.DataBean data, int position) {
        ViewHolder holder = new ViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.item_name);
        holder.first = (TextView) convertView.findViewById(R.id.item_first);
        holder.second = (TextView) convertView.findViewById(R.id.item_second);
        return holder;
    }

    @Override
    public void bindViewDatas(ViewHolder holder, final ThirdBusinessBean.DataBean data, int position) {
        holder.name.setText(data.title);
        holder.first.setText(data.num);
        // price is shown exactly as received; no currency or number formatting is applied.
        holder.second.setText(data.price);
    }

    static class ViewHolder {
        TextView name;
        TextView first;
        TextView second;
    }
}
