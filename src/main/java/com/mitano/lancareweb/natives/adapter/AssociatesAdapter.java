/*
 * RecyclerView adapter that inflates item_associate_crowd for each cell and writes the string at
 * that position into txt_crowd. The caller's list is kept, not copied, so after changing it the
 * caller must notify the adapter.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;

import java.util.List;

/**
 * Grid of the crowd labels (user groups) of a chat associate, one label per cell.
 */
public class AssociatesAdapter extends RecyclerView.Adapter<AssociatesAdapter.ViewHolder> {
    private final List<String> mData;
    private final Context mContext;

    public AssociatesAdapter(List<String> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives correct layout params while leaving
        // attachment to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_associate_crowd, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txt_crowd.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells instead of failing.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_crowd;

        ViewHolder(View itemView) {
            super(itemView);
            txt_crowd = (TextView) itemView.findViewById(R.id.txt_crowd);
        }
    }
}
