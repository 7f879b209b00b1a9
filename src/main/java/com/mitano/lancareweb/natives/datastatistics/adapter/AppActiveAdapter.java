/*
 * Shows one row per AppActiveBean in the three-column statistics layout: the title, then total
 * visits, then user count. buildConvertView inflates the row, and buildHolder keeps its root and
 * its three TextViews. bindViewDatas fills them and attaches a click handler that passes the row's
 * bean to the listener given at construction.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.appactive.AppActiveBean;

import java.util.List;

/**
 * App activity per module: module name, visits and active users. A click on a row goes to the OnItemListener.
 */
public class AppActiveAdapter extends HolderAdapter<AppActiveBean, AppActiveAdapter.ViewHolder> {

    /**
     * Fixed at construction and may be null, in which case clicks on a row do nothing.
     */
    private final OnItemListener listener;

    public interface OnItemListener {
        void onItemClick(AppActiveBean appActiveBean);
    }

    public AppActiveAdapter(Context context, List<AppActiveBean> list, OnItemListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, AppActiveBean data, int position) {
        return inflate(R.layout.item_statistics_three);
    }

    @Override
    public ViewHolder buildHolder(View convertView, AppActiveBean data, int position) {
        ViewHolder holder = new ViewHolder();
        // The root is kept so that bindViewDatas can attach the click handler to the whole row.
        holder.root = convertView;
        holder.name = (TextView) convertView.findViewById(R.id.item_name);
        holder.first = (TextView) convertView.findViewById(R.id.item_first);
        holder.second = (TextView) convertView.findViewById(R.id.item_second);
        return holder;
    }

    @Override
    public void bindViewDatas(ViewHolder holder, final AppActiveBean data, int position) {
        holder.name.setText(data.getTitle());
        holder.first.setText(data.getTotal_visit());
        holder.second.setText(data.getUser_count());
        // A new handler is set on every bind and replaces the earlier one, so a click reports the
        // bean currently bound rather than an older one.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(data);
                }
            }
        });
    }

    static class ViewHolder {
        View root;
        TextView name;
        TextView first;
        TextView second;
    }
}
