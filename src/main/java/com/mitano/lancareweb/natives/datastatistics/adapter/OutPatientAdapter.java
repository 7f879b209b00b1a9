/*
 * Binds each OutPatientBean to the two-column item_statistics_two row, with the name in item_name
 * and the count in item_num. SignAdapter and SignSearchAdapter use the same layout and the same
 * holder shape, so the three lists look alike. Rows get no click handling.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatistics.OutPatientBean;

import java.util.List;

/**
 * Outpatient statistics: clinic name and visit count per row.
 */
public class OutPatientAdapter extends HolderAdapter<OutPatientBean, OutPatientAdapter.ViewHolder> {

    public OutPatientAdapter(Context context, List<OutPatientBean> list) {
        super(context, list);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, OutPatientBean data, int position) {
        return inflate(R.layout.item_statistics_two);
    }

    @Override
    public ViewHolder buildHolder(View convertView, OutPatientBean data, int position) {
        ViewHolder holder = new ViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.item_name);
        holder.num = (TextView) convertView.findViewById(R.id.item_num);
        return holder;
    }

    @Override
    public void bindViewDatas(ViewHolder holder, OutPatientBean data, int position) {
        holder.name.setText(data.getName());
        // num is a String, so setText shows it as text; passing an int here would instead be read
        // as a resource id.
        holder.num.setText(data.getNum());
    }

    static class ViewHolder {
        TextView name;
        TextView num;
    }
}
