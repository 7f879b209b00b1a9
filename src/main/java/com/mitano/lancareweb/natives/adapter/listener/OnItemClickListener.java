package com.mitano.lancareweb.natives.adapter.listener;

/**
 * Told which row of a list was clicked.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
