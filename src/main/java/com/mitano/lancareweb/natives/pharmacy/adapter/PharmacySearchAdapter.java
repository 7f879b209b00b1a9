/*
 * Gives HolderAdapter the three hooks for a keyword list: the row layout, a holder that caches its
 * single TextView, and the binding that shows the item's keywords.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.SearchBean;

import java.util.List;

/**
 * Keywords suggested for the text typed in the pharmacy search, one per row.
 */
public class PharmacySearchAdapter extends HolderAdapter<SearchBean, PharmacySearchAdapter.SearchViewHolder> {

    public PharmacySearchAdapter(Context context, List<SearchBean> list) {
        super(context, list);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, SearchBean data, int position) {
        return inflate(R.layout.item_pharmacy_search);
    }

    @Override
    public SearchViewHolder buildHolder(View convertView, SearchBean data, int position) {
        SearchViewHolder holder = new SearchViewHolder();
        // The holder keeps this lookup so binding only has to set text.
        holder.keywords = (TextView) convertView.findViewById(R.id.search_keywords);
        return holder;
    }

    @Override
    public void bindViewDatas(SearchViewHolder holder, SearchBean data, int position) {
        // A null keyword shows an empty row, because TextView treats null text as empty.
        holder.keywords.setText(data.getKeywords());
    }

    static class SearchViewHolder {
        TextView keywords;
    }
}
