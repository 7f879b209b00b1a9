/*
 * Lists ApplyCity names in a RecyclerView and hands the tapped city to a listener. The list is
 * given once to the constructor and is never replaced. Each row's name view and clickable layout
 * are found by id in ViewHolder. The list must be non-null, and a listener must be set before any
 * row is tapped.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.ApplyCity;

import java.util.List;

public class SelectCityAdapter extends RecyclerView.Adapter<SelectCityAdapter.ViewHolder> {

    private List<ApplyCity> mData;
    private LayoutInflater mInflater;
    private Context mContext;

    public SelectCityAdapter(List<ApplyCity> data, Context context) {
        // The inflater is created once and reused for every row.
        mInflater = LayoutInflater.from(context);
        mData = data;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = mInflater.inflate(R.layout.city_list_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.cityName.setText(mData.get(position).getCity_name());
        // Only the inner city_item_layout is clickable, not the whole itemView, and the handler
        // keeps the position the row had at bind time.
        holder.city_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so a tap with no listener set throws a
                // NullPointerException.
                onItemCilckListener.onItemClick(mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Calls size() directly, so mData must not be null.
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView cityName;
        public LinearLayout city_item_layout;

        public ViewHolder(View itemView) {
            super(itemView);

            // The city name sits in the view with id name inside city_item_layout_item_layout.
            cityName = itemView.findViewById(R.id.name);
            city_item_layout = itemView.findViewById(R.id.city_item_layout);
        }
    }

    //定义接口
    public interface OnItemCilckListener {
        void onItemClick(ApplyCity city);
    }

    //定义对象
    private OnItemCilckListener onItemCilckListener;

    //创建set方法
    public void setOnItemCilckListener(OnItemCilckListener onItemCilckListener) {
        this.onItemCilckListener = onItemCilckListener;
    }
}
