package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.DiseaseBean;

import java.util.List;

/**
 * Diseases sorted by the first letter of their pinyin. The first row of each letter shows the
 * letter as a group title; getPositionForSection finds that row for the letter index bar.
 */
public class DiseaseAdapter extends HolderAdapter<DiseaseBean, DiseaseAdapter.DiseaseViewHolder> {

    public DiseaseAdapter(Context context, List<DiseaseBean> list) {
        super(context, list);
    }

    /** The first row whose letter is section, or -1. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String letter = getItem(i).getSortLetters();
            if (letter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, DiseaseBean data, int position) {
        return inflate(R.layout.item_disease);
    }

    @Override
    public DiseaseViewHolder buildHolder(View convertView, DiseaseBean data, int position) {
        DiseaseViewHolder holder = new DiseaseViewHolder();
        holder.letter = (TextView) convertView.findViewById(R.id.disease_letter);
        holder.name = (TextView) convertView.findViewById(R.id.disease_name);
        return holder;
    }

    @Override
    public void bindViewDatas(DiseaseViewHolder holder, DiseaseBean data, int position) {
        String letter = data.getSortLetters();
        boolean first = position == getPositionForSection(letter.charAt(0));
        holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.letter.setText(letter);
        holder.name.setText(data.getName());
    }

    static class DiseaseViewHolder {
        TextView letter;
        TextView name;
    }
}
