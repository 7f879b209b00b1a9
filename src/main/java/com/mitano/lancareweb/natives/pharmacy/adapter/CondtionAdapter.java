/*
 * Shows a list of strings with a check mark on the row at currentPostion; the default of -1 marks
 * none. A tap on a row only reports its text and position to onItemListener. The mark moves when a
 * caller passes a new position to updateData, which redraws every row.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;

import java.util.List;

public class CondtionAdapter extends HolderAdapter<String, CondtionAdapter.CondtionViewHolder> {
    private int currentPostion = -1;

    /**
     * Holds whichever holder buildHolder made last.
     */
    private CondtionViewHolder holder;

    public CondtionAdapter(Context context, List<String> listData, int currentPostion) {
        super(context, listData);
        this.currentPostion = currentPostion;
    }
    private OnItemClick onItemListener;

    public void setOnItemListener(OnItemClick onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, String data, int position) {
        // Every row uses the item_condition layout, whatever its data or position.
        return inflate(R.layout.item_condition);
    }

    @Override
    public CondtionViewHolder buildHolder(View convertView, String data, int position) {
        holder = new CondtionViewHolder(convertView);
        return holder;
    }

    @Override
    public void bindViewDatas(CondtionViewHolder holder, String data, int position) {
        holder.defaultText.setText(data);
        // Visibility is set in both branches, so a reused holder drops the mark from its previous
        // row.
        if (currentPostion == position) {
            holder.choose.setVisibility(View.VISIBLE);
        } else {
            holder.choose.setVisibility(View.GONE);
        }
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps are ignored.
                if(onItemListener!=null){
                    onItemListener.onItemListener(data,position);
                }
            }
        });

    }


    public void updateData(int cPostion) {
        this.currentPostion = cPostion;
        notifyDataSetChanged();
    }


    class CondtionViewHolder {
        @BindView(R.id.default_text)
        TextView defaultText;
        @BindView(R.id.choose)
        ImageView choose;
        @BindView(R.id.item)
        RelativeLayout item;

        CondtionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    public interface OnItemClick{
        void onItemListener(String data,int postion);
    }


}
