/*
 * Generic RecyclerView adapter that inflates every row from one layout ID into a BaseHolder and
 * leaves binding to the subclass's convert. It keeps the caller's list by reference, so addData
 * and deleteData change that list and notify the view, while changes made elsewhere need their own
 * notify call. An optional listener receives clicks and long clicks with the row's current adapter
 * position.
 */
package com.mitano.lancareweb.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * BaseRecyclerViewAdapter封装
 */

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    private int  mlayoutId;
    private LayoutInflater mInflater;
    public List<T> mDatas;

    /**
     * Listeners are attached in onBindViewHolder, so only rows bound after this call get them.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public BaseRecyclerViewAdapter(Context context, List<T> list, int layoutId) {
        mDatas=list;
        mlayoutId=layoutId;
        mInflater = LayoutInflater.from(context);
    }
    /**
     * 条目数
     * @return
     */
    @Override
    public int getItemCount() {
        // Throws NullPointerException if the adapter was built with a null list.
        return mDatas.size();
    }
    public abstract void convert(BaseHolder holder, T item);

    /**
     * 绑定holder
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final BaseHolder holder, int position) {
        convert(holder,mDatas.get(position));//由子类绑定数据
        setUpItemEvent(holder);
    }

    public  void setUpItemEvent(final  BaseHolder holder) {
        if(onItemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so the position reflects inserts and removals made since
                    // binding; it can be RecyclerView.NO_POSITION (-1) while the row is being
                    // removed.
                    int position=holder.getAdapterPosition();
                    onItemClickListener.onItemClick(holder.itemView,position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position=holder.getAdapterPosition();
                    onItemClickListener.onItemLongClick(holder.itemView,position);
                    // True consumes the long press, so no click follows it.
                    return true;
                }
            });
        }

    }

    /**
     * 创建holder
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params.
        return new BaseHolder(mInflater.inflate(mlayoutId,parent,false));
    }
    /**
     * 添加
     * @param position
     * @param t
     */
    public void addData(int position, T t) {
        // position ranges from 0 to size. For example, with [a, b], addData(1, x) gives [a, x, b]
        // and animates an insert at 1.
        mDatas.add(position,t);
        notifyItemInserted(position);
    }

    /**
     * 删除
     * @param position
     */
    public void deleteData(int position) {
        // An out-of-range position throws IndexOutOfBoundsException before any notify call.
        mDatas.remove(position);
        notifyItemRemoved(position);
    }
   public interface OnItemClickListener{
         void onItemClick(View view, int position);
         void onItemLongClick(View view, int position);
    }
}
