/*
 * Shows one clinic name per SearchAssociateResult in the item_associate_clinic row.
 * buildConvertView inflates the row, buildHolder finds its single TextView, and bindViewDatas
 * writes the name into it.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.datastatisticsdetial.SearchAssociateResult;

import java.util.List;

/**
 * Clinic names suggested while a search word is typed, one per row.
 */
public class AssociateClinicAdapter extends HolderAdapter<SearchAssociateResult, AssociateClinicAdapter.ViewHolder> {

    /**
     * Unlike AppActiveAdapter, this adapter sets no click handler on its rows.
     */
    public AssociateClinicAdapter(Context context, List<SearchAssociateResult> list) {
        super(context, list);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, SearchAssociateResult data, int position) {
        return inflate(R.layout.item_associate_clinic);
    }

    @Override
    public ViewHolder buildHolder(View convertView, SearchAssociateResult data, int position) {
        // The holder keeps only the name view, so on bind nothing else in the row is refreshed.
        ViewHolder holder = new ViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.item_name);
        return holder;
    }

    @Override
    public void bindViewDatas(ViewHolder holder, SearchAssociateResult data, int position) {
        holder.name.setText(data.getName());
    }

    static class ViewHolder {
        TextView name;
    }
}
