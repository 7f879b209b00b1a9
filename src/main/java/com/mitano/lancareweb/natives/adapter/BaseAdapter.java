/*
 * Generic RecyclerView adapter base. Subclasses supply the item type, the holder type, newHolder
 * and onBind, while the base inflates one fixed layout, holds the list and reports its size.
 * onCreateViewHolder inflates layoutRes and hands the view to newHolder, and onBindViewHolder
 * delegates straight to onBind.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecycleAdapter基类
 * T 对象
 * Holder ViewHolder
 */
public abstract class BaseAdapter<T, Holder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<Holder> {

    private int layoutRes;

    protected Context context;
    /**
     * Shared with subclasses, which read it in onBind. It is null until setData or addData runs.
     */
    protected List<T> data;

    public BaseAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    /**
     * Keeps the caller's list by reference and refreshes every row.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * A null argument adds nothing but still triggers a refresh. A missing list is created first,
     * so appending works before any setData. Example: with data null, addData of 3 items leaves a
     * new list of 3.
     */
    public void addData(List<T> data) {
        data = data == null ? new ArrayList<>() : data;
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    //绑定Item布局
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the row gets layout params from the
        // RecyclerView without being attached to it here.
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return newHolder(view);
    }

    //创建Holder
    protected abstract Holder newHolder(View view);
    
    //实现绑定方法
    protected abstract void onBind(@NonNull Holder holder, int position);

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        onBind(holder, position);
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

}
