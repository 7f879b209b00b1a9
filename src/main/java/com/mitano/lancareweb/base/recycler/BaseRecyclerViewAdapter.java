/*
 * Feeds a RecyclerView from a list, inflating one layout for every row into a BaseHolder and
 * leaving row filling to the subclass's convert. After convert, each bind attaches click and
 * long-click handlers if a listener is set; addData and deleteData edit the list and send the
 * matching notify call.
 */
package com.mitano.lancareweb.base.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    public List<T> mDatas;
    public   Context mContext;
    private LayoutInflater mInflater;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;
    private int mlayoutId;

    public BaseRecyclerViewAdapter(Context context, List<T> data , int layoutId ) {
        // Keeps the caller's list itself; changes made to it elsewhere need their own notify call,
        // and a null list fails in getItemCount.
        this.mDatas = data;
        this.mContext = context;
        mlayoutId = layoutId;
        mInflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        convert(holder,mDatas.get(position),position);
        setUpItemEvent(holder);
    }

    public void setUpItemEvent(final BaseHolder holder) {
        if (onItemClickListener!=null){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so inserts and removals since binding are accounted for; it
                // can be NO_POSITION (-1) while an update is pending.
                int layoutPosition = holder.getAdapterPosition();
                onItemClickListener.onItemClick(holder.itemView,layoutPosition);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int layoutPosition = holder.getAdapterPosition();
                onItemClickListener.onItemLongClick(holder.itemView,layoutPosition);
                // Returning false leaves the long press unconsumed, so the click handler can also
                // fire when the finger lifts.
                return false;
            }
        });
        }
    }
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; attachToRoot is false because RecyclerView adds the row itself,
        // while parent still supplies layout params.
        BaseHolder holder=new BaseHolder(mInflater.inflate(mlayoutId,parent,false));

        return holder;
    }
    public abstract void convert(BaseHolder holder, T t,int position);

    public void addData(int position,T data) {
        mDatas.add(position,data);
        notifyItemInserted(position);
    }
    public void deleteData(int position){
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
        void onItemLongClick(View view,int position);
    }
}
