package com.mitano.lancareweb.natives.chat.adapter;

/**
 * An item that picks its row layout by type (see BaseMultiItemQuickAdapter.addItemType).
 */
public interface MultiItemEntity {
    int getItemType();
}
