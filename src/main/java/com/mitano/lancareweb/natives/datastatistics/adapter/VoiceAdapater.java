/*
 * Lists VoiceBean entries per doctor in the three-column layout: doctor name, then total asked,
 * then total answered. buildHolder keeps the root view beside the three TextViews. bindViewDatas
 * fills in the text and puts a click handler on the root that hands the bound bean to the listener
 * passed at construction.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.im.VoiceBean;

import java.util.List;

/**
 * Consultations per doctor: doctor name, questions asked and answered. A click on a row goes to the OnItemListener.
 */
public class VoiceAdapater extends HolderAdapter<VoiceBean, VoiceAdapater.ViewHolder> {

    /**
     * Fixed at construction and may be null; rows are still clickable, but a click then does
     * nothing.
     */
    private final OnItemListener listener;

    public interface OnItemListener {
        void onItemClick(VoiceBean voiceBean);
    }

    public VoiceAdapater(Context context, List<VoiceBean> list, OnItemListener listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, VoiceBean data, int position) {
        return inflate(R.layout.item_statistics_three);
    }

    @Override
    public ViewHolder buildHolder(View convertView, VoiceBean data, int position) {
        ViewHolder holder = new ViewHolder();
        holder.root = convertView;
        holder.name = (TextView) convertView.findViewById(R.id.item_name);
        holder.first = (TextView) convertView.findViewById(R.id.item_first);
        holder.second = (TextView) convertView.findViewById(R.id.item_second);
        return holder;
    }

    @Override
    public void bindViewDatas(ViewHolder holder, final VoiceBean data, int position) {
        holder.name.setText(data.getDoctor_name());
        holder.first.setText(data.getTotal_ask());
        holder.second.setText(data.getTotal_reponse());
        // Set on every bind, so the captured data is always the bean now in this row; the earlier
        // handler is replaced, not added to.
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
