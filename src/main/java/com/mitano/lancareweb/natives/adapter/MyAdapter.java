/*
 * Shows a list of MenuEntity rows as menu tiles, each with a name, a Glide-loaded icon and an
 * optional badge, and supports dragging to reorder and swiping to remove through the
 * ItemTouchHelperAdapter callbacks. The adapter does not handle clicks or swaps itself: it
 * forwards both to the ViewItemOnclickDrag callback. The list passed to the constructor is held by
 * reference, so removals made here change the caller's list too.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.widget.ItemTouchHelperAdapter;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> implements ItemTouchHelperAdapter {

    private List<MenuEntity> mData;
    private LayoutInflater mInflater;
    /**
     * Called with no null check, so it must be set through setViewItemOnclickDrag before the first
     * tap or drag.
     */
    private ViewItemOnclickDrag mViewItemOnclickDrag;
    private Context mContext;
    public void setViewItemOnclickDrag(ViewItemOnclickDrag vd) {
        mViewItemOnclickDrag = vd;
    }

    public MyAdapter(List<MenuEntity> mData, Context context) {
        mInflater = LayoutInflater.from(context);
        this.mData = mData;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.all_menu_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Every branch sets the badge visibility, so a recycled holder never keeps the badge from
        // its previous row. A row whose link equals the first value follows
        // Constant.isNewActivity. The next two values show the badge only when
        // Constant.IS_SHOW_DOT is "0". Any other link hides it.
        if ("发现".equals(mData.get(position).getLink())){
            if (Constant.isNewActivity){
                holder.new_activity.setVisibility(View.VISIBLE);
            }else {
                holder.new_activity.setVisibility(View.GONE);
            }

        }else if ("钱包".equals(mData.get(position).getLink())){
            if ("0".equals(Constant.IS_SHOW_DOT)){
                holder.new_activity.setVisibility(View.VISIBLE);
            }else {
                holder.new_activity.setVisibility(View.GONE);
            }
        }else if ( "卡券".equals(mData.get(position).getLink())){
            if ("0".equals(Constant.IS_SHOW_DOT)){
                holder.new_activity.setVisibility(View.VISIBLE);
            }else {
                holder.new_activity.setVisibility(View.GONE);
            }
        }else {
            holder.new_activity.setVisibility(View.GONE);
        }
        holder.txt_menu_name.setText(mData.get(position).getName());

        // Only rows with a non-empty image are loaded and made clickable; squer_img shows while
        // the image loads and again if the load fails.
        if (!mData.get(position).getImg().equals("")) {
            Glide.with(mContext).load(mData.get(position).getImg()).placeholder(R.drawable.squer_img).error(R.drawable.squer_img)
                    .into(holder.menu_img);

            holder.item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the holder's current adapter position, not the position captured at
                    // bind time.
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        mViewItemOnclickDrag.OnItemclick(currentPosition, v);
                    }
                }
            });
        } else {
            // Cancels any pending Glide load into this recycled view, so an image requested for an
            // earlier row cannot land here. It then clears the picture and removes the click
            // listener, which leaves rows without an image unclickable.
            Glide.with(mContext).clear(holder.menu_img);
            holder.menu_img.setImageDrawable(null);
            holder.item_view.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        // Positions are read from the holders at move time. The adapter neither reorders mData nor
        // notifies RecyclerView here; both are left to swapDataPosition.
        int fromPosition = srcHolder.getAdapterPosition();
        int toPosition = targetHolder.getAdapterPosition();
        if (fromPosition < mData.size() && toPosition < mData.size()) {
            mViewItemOnclickDrag.swapDataPosition(fromPosition, toPosition);
        }
        // Restores the normal scale that onItemSelect enlarged.
        onItemClear(srcHolder);
    }

    @Override
    public void onItemDissmiss(RecyclerView.ViewHolder srcHolder) {
        // The shared list is changed before the notify call, so RecyclerView sees a list one
        // shorter when it handles the removal.
        int position = srcHolder.getAdapterPosition();
        mData.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemSelect(RecyclerView.ViewHolder srcHolder) {
        // Enlarges the picked-up tile to 120% as drag feedback until onItemClear runs.
        srcHolder.itemView.setScaleX(1.2f);
        srcHolder.itemView.setScaleY(1.2f);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder srcHolder) {
        srcHolder.itemView.setScaleX(1.0f);
        srcHolder.itemView.setScaleY(1.0f);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout item_view;
        public ImageView new_activity;
        public ImageView menu_img;
        public TextView txt_menu_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_view = (RelativeLayout) itemView.findViewById(R.id.item_view);
            new_activity = (ImageView) itemView.findViewById(R.id.new_activity);
            menu_img = (ImageView) itemView.findViewById(R.id.menu_img);
            txt_menu_name = (TextView) itemView.findViewById(R.id.txt_menu_name);
        }
    }

    /**
     * OnItemclick receives the holder's current adapter position and the tapped view;
     * swapDataPosition receives the two positions of one drag step.
     */
    public interface ViewItemOnclickDrag {
        void OnItemclick(int position, View v);

        void swapDataPosition(int fromPosition, int toPosition);
    }
}
