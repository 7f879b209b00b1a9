/*
 * A plain RecyclerView.ViewHolder that only wraps the given item view and adds no fields.
 */
package com.mitano.lancareweb.natives.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }
}
