/*
 * Feeds a RecyclerView with home-screen menu cells, one per MenuEntity, each showing a name, an
 * icon and a rounded background image loaded through Glide. The list is held by reference and can
 * be swapped with setList, which redraws every cell. Cell width is set on each bind from the
 * screen width, with one formula for lists shorter than five and another that needs a
 * GridLayoutManager. Taps go to a single optional listener along with the tapped entity.
 */
package com.mitano.lancareweb.natives.home.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.util.Util;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * function:首页九宫格
 */
public class SlideMenuAdapter extends RecyclerView.Adapter<SlideMenuAdapter.ViewHolder> {
    private Context _context;
    private ArrayList<MenuEntity> _list;
    /**
     * Divisor in both width formulas, so four cells share the usable row width.
     */
    private int columnCount = 4;

    public SlideMenuAdapter(Context context, ArrayList<MenuEntity> list) {
        this._context = context;
        this._list = list;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible cell is
     * rebound; a null list would fail in getItemCount.
     */
    public void setList(ArrayList<MenuEntity> list) {
        this._list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(_context).inflate(R.layout.home_nine_cell_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuEntity menuEntity = _list.get(position);
        holder.txt_menu_name.setText(menuEntity.getName());

        // The icon falls back to squer_img when loading fails and is cached both in memory and on
        // disk.
        Glide.with(_context)
                .load(menuEntity.getIcon_home())
                .error(R.drawable.squer_img)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .into(holder.menu_img);
        // The background gets the same fallback and caching, plus rounded corners with a 10 dp
        // radius converted to pixels through Util.dip2px, and no margin.
        Glide.with(_context)
                .load(menuEntity.getIcon_background())
                .error(R.drawable.squer_img)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .transform(new RoundedCornersTransformation(Util.dip2px(_context, 10), 0))
                .into(holder.image_bg);

        // The listener field is read at click time, so a listener set after binding still receives
        // taps; the entity is the one captured on this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onMenuItemClick(menuEntity);
                }
            }
        });

        // The test uses the whole list size, not the position, so every cell of one list gets the
        // same formula. Example: on a 1080 px wide screen with three items, the width is (1080 -
        // 180) / 4 = 225 px.
        if (_list.size() < 5) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            DisplayMetrics dm = _context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            layoutParams.width = (screenWidth - 180) / columnCount;
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            // This cast needs the RecyclerView to use a GridLayoutManager, or it throws
            // ClassCastException. Example: at 1080 px, if dip2px(24) gives 72, the width is (1080
            // - 72 - 120) / 4 = 222 px.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            DisplayMetrics dm = _context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            layoutParams.width = (screenWidth - Util.dip2px(_context, 24) - 120) / columnCount;
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        return _list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_bg)
        ImageView image_bg;
        @BindView(R.id.menu_img)
        ImageView menu_img;
        @BindView(R.id.txt_menu_name)
        TextView txt_menu_name;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, itemView);
        }
    }

    //声明一个OnItemClickListener 对象
    private OnItemClickListener onItemClickListener;

    //新建一个设置OnItemClickListener对象的方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //声明一个点击事件接口
    public interface OnItemClickListener {
        void onMenuItemClick(MenuEntity entity);
    }
}
