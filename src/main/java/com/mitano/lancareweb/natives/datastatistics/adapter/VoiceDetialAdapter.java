/*
 * Lists VoiceDetial records with VoiceDetialItem views that act as their own holders.
 * buildConvertView creates the item, buildHolder casts it back, and bindViewDatas passes the whole
 * record to setVoiceData for display.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.im.VoiceDetial;
import com.mitano.lancareweb.natives.datastatistics.view.VoiceDetialItem;

import java.util.List;

/**
 * Consultation details of a doctor, one VoiceDetialItem per row.
 */
public class VoiceDetialAdapter extends HolderAdapter<VoiceDetial, VoiceDetialItem> {

    public VoiceDetialAdapter(Context context, List<VoiceDetial> list) {
        super(context, list);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, VoiceDetial data, int position) {
        return new VoiceDetialItem(mContext);
    }

    @Override
    public VoiceDetialItem buildHolder(View convertView, VoiceDetial data, int position) {
        // Works only for views built by buildConvertView; any other view type would throw
        // ClassCastException here.
        return (VoiceDetialItem) convertView;
    }

    @Override
    public void bindViewDatas(VoiceDetialItem holder, VoiceDetial data, int position) {
        holder.setVoiceData(data);
    }
}
