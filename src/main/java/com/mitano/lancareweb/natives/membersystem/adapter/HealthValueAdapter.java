/*
 * Feeds HealthValueBean rows into the HolderAdapter base through three hooks: buildConvertView
 * inflates the row layout, buildHolder looks up the row's three text views, and bindViewDatas
 * copies the bean's strings into them. bindViewDatas reads only the views that buildHolder stored
 * in the holder, so each holder needs buildHolder before it can be bound.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthValueBean;

import java.util.List;

/**
 * Rows of the health value table: type, reward value and upper limit (under
 * HealthValueHeaderView's titles).
 */
public class HealthValueAdapter extends HolderAdapter<HealthValueBean, HealthValueAdapter.HealthValueViewHolder> {

    /**
     * The list goes to HolderAdapter as it is, and this class keeps no reference of its own.
     */
    public HealthValueAdapter(Context context, List<HealthValueBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, HealthValueBean healthValueBean, int position) {
        // Every row is inflated from item_health_value; the bean and position are ignored, so all
        // rows share one layout.
        return inflate(R.layout.item_health_value);
    }

    @Override
    public HealthValueViewHolder buildHolder(View itemView, HealthValueBean healthValueBean, int position) {
        HealthValueViewHolder holder = new HealthValueViewHolder();
        // The views are looked up here, so binding can set text without searching the view tree
        // again.
        holder.type = (TextView) itemView.findViewById(R.id.health_type);
        holder.value = (TextView) itemView.findViewById(R.id.health_value);
        holder.maxValue = (TextView) itemView.findViewById(R.id.health_max_value);
        return holder;
    }

    @Override
    public void bindViewDatas(HealthValueViewHolder holder, HealthValueBean healthValueBean, int position) {
        // The values go to the views as the bean's strings hold them, with no formatting, units or
        // numeric parsing added.
        holder.type.setText(healthValueBean.getType());
        holder.value.setText(healthValueBean.getHealth_value());
        holder.maxValue.setText(healthValueBean.getMax_value());
    }

    /**
     * Holds only the row's three views and no data.
     */
    public static class HealthValueViewHolder {
        TextView type;
        TextView value;
        TextView maxValue;
    }
}
