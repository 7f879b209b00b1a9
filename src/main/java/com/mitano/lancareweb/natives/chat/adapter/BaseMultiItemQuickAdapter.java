package com.mitano.lancareweb.natives.chat.adapter;

import android.util.SparseIntArray;

import java.util.List;

/**
 * BaseQuickAdapter whose rows use the layout registered for the item's type (addItemType); types
 * without a layout use the default one (setDefaultViewTypeLayout).
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();
    private int defaultLayoutResId;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    protected void setDefaultViewTypeLayout(int layoutResId) {
        defaultLayoutResId = layoutResId;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType, defaultLayoutResId);
    }
}
