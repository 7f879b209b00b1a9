/*
 * Lists TransferMumberEntity search results in a RecyclerView, one row per entry and no footer.
 * onCreateViewHolder inflates the row layout, and ViewHolder's constructor has ButterKnife bind
 * its views. onBindViewHolder copies four entity fields into those views and reports a tap on the
 * row layout to the OnItemClickListener with the row's position.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.adapter.listener.OnItemClickListener;
import com.mitano.lancareweb.natives.entity.TransferMumberEntity;

import java.util.List;

/**
 * 转诊的用户的适配器
 */

public class TransferSearchAdapter extends RecyclerView.Adapter<TransferSearchAdapter.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    private Context context;
    private List<TransferMumberEntity> mlist;
    private LayoutInflater inflater;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public TransferSearchAdapter(Context context, List<TransferMumberEntity> mlist) {
        this.context = context;
        this.mlist = mlist;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.transfer_search_mum_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int po) {
        // The view bound as name shows the entity's full name, while the view bound as fullname
        // below shows its username.
        holder.name.setText(mlist.get(po).getFullname());
        holder.phone.setText(mlist.get(po).getMobile());
        holder.fullname.setText(mlist.get(po).getUsername());
        // Shows the raw do_is_doctor value as text.
        holder.transfer_mum_type.setText(mlist.get(po).getDo_is_doctor());
        // The tap is caught on transfer_layout rather than itemView; the listener must be set
        // first, because it is called directly.
        holder.transfer_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(po);
            }
        });

    }

    @Override
    public int getItemCount() {
        // mlist must not be null; its size is the row count.
        return mlist.size();
    }

    /**
     * Inner holder whose package-private fields the binding class assigns during ButterKnife.bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.transfer_mum_name)
        TextView name;
        @BindView(R.id.transfer_mum_phone)
        TextView phone;
        @BindView(R.id.transfer_mum_fullname)
        TextView fullname;
        @BindView(R.id.transfer_mum_type)
        TextView transfer_mum_type;
        @BindView(R.id.transfer_layout)
        RelativeLayout transfer_layout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
