/*
 * Wraps one RecyclerView row and caches its child views by ID, so each ID is searched for in the
 * row's view tree only once. The setters fetch a child through getView, update it and return the
 * holder so calls can be chained.
 */
package com.mitano.lancareweb.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.util.GlideUtil;

/**
 * 通用viewholder
 */
public class BaseHolder extends RecyclerView.ViewHolder {
    /**
     * 存放控件的sparseArray，按控件ID缓存
     */
    private SparseArray<View> mViews;

    public BaseHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    /**
     * On a cache miss it searches itemView and stores the result. The cast is unchecked, so asking
     * for the wrong view type fails with ClassCastException where the caller assigns the result.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getRootView() {
        return itemView;
    }

    /**
     * 通用设置TextView字段
     *
     * @param viewId
     * @param text   设置的字符串
     * @return
     */
    public BaseHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 通用Image控件，加载本地图片
     *
     * @param viewId
     * @param resId  图片ID
     * @return
     */
    public BaseHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 通用Image控件，加载网络图片
     *
     * @param viewId
     * @param url    图片网络地址
     * @return
     */
    public BaseHolder setImageURI(Context context, int viewId, String url) {
        ImageView view = getView(viewId);
        // The context and URL are handed to the shared GlideUtil instance; this holder does no
        // loading itself.
        GlideUtil.getInstance().loadImageView(context, url, view);//用glide加载图片
        return this;
    }
}
