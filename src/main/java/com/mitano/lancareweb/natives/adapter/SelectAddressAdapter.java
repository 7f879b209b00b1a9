/*
 * Shows a list of CheckAddressEntity titles in a RecyclerView and reports taps on rows. setData
 * swaps in a new list and redraws every row. onCreateViewHolder inflates item_select_address, and
 * Holder fills its fields through Butter Knife. onBindViewHolder then writes the title and
 * attaches a click handler that passes the row's entity to the listener, if one was set.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.CheckAddressEntity;

import java.util.List;

public class SelectAddressAdapter extends RecyclerView.Adapter<SelectAddressAdapter.Holder>{
    private Context context;
    /**
     * Stays null until setData is called, and getItemCount then reports 0, so onBindViewHolder
     * never reads it in that state.
     */
    private List<CheckAddressEntity>data;

    public SelectAddressAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and redraws all rows.
     */
    public void setData(List<CheckAddressEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed so its layout params apply, but attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_address, viewGroup,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        holder.ac_select_address_hospital.setText(data.get(position).getTitle());
        // A fresh handler is set on every bind, and it captures the position the row had at bind
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener has been set.
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(data.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data==null?0:data.size();
    }

    class Holder extends RecyclerView.ViewHolder{

        @BindView(R.id.ac_select_address_hospital)
        TextView ac_select_address_hospital;
        @BindView(R.id.ac_select_address_address)
        TextView ac_select_address_address;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // Butter Knife fills the two @BindView fields through
            // SelectAddressAdapter$Holder_ViewBinding.
            ButterKnife.bind(this,itemView);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(CheckAddressEntity item);
    }
}
