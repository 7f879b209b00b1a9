// Stand-in for the sivin Banner (com.sivin): holds the banner's items and binds each to its image and tip.
package com.sivin;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public abstract class BannerAdapter<T> {

    private final List<T> data;

    public BannerAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    T itemAt(int position) {
        return data.get(position);
    }

    void bindTipsAt(TextView tips, int position) {
        bindTips(tips, data.get(position));
    }

    protected abstract void bindImage(ImageView imageView, T t);

    protected abstract void bindTips(TextView tv, T t);
}
