// Stand-in for gvp (com.yhy.gvp): the items of a GridViewPager, each shown in a cell inflated from layoutRes.
package com.yhy.gvp.adapter;

import android.view.View;

import java.util.List;

public abstract class GVPAdapter<T> {

    private final int layoutRes;
    private final List<T> data;

    public GVPAdapter(int layoutRes, List<T> data) {
        this.layoutRes = layoutRes;
        this.data = data;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract void bind(View view, int position, T data);
}
