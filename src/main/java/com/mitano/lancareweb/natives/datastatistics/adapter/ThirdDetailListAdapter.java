/*
 * Shows ThirdDetailBean.DataBean rows in the three-column layout with title, num and price, and
 * sets the typeface of all three views from the bean's flag. Binding reads the public fields
 * directly. A flagged row is drawn bold, and every other row uses the default face.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.ThirdDetailBean;

import java.util.List;

/**
 * Third-party business detail rows: title, order count and amount; the total row (flag) is bold.
 */
public class ThirdDetailListAdapter extends HolderAdapter<ThirdDetailBean.DataBean, ThirdDetailListAdapter.ViewHolder> {

    public ThirdDetailListAdapter(Context context, List<ThirdDetailBean.DataBean> list) {
        super(context, list);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, ThirdDetailBean.DataBean data, int position) {
        return inflate(R.layout.item_statistics_three);
    }

    @Override
    public ViewHolder buildHolder(View convertView, ThirdDetailBean.DataBean data, int position) {
        ViewHolder holder = new ViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.item_name);
        holder.first = (TextView) convertView.findViewById(R.id.item_first);
        holder.second = (TextView) convertView.findViewById(R.id.item_second);
        return holder;
    }

    @Override
    public void bindViewDatas(ViewHolder holder, final ThirdDetailBean.DataBean data, int position) {
        holder.name.setText(data.title);
        holder.first.setText(data.num);
        holder.second.setText(data.price);
        // Both cases set a face explicitly. If a holder that showed a bold row is bound again to a
        // plain row, the DEFAULT branch turns the bold off; setting only the bold case would leave
        // it on.
        android.graphics.Typeface face = data.flag ? android.graphics.Typeface.DEFAULT_BOLD : android.graphics.Typeface.DEFAULT;
        holder.name.setTypeface(face);
        holder.first.setTypeface(face);
        holder.second.setTypeface(face);
    }

    static class ViewHolder {
        TextView name;
        TextView first;
        TextView second;
    }
}
