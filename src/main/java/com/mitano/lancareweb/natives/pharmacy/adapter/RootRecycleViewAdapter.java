/*
 * Lists Pharmacy search results. Each row shows a title, an address, the rating as text and as
 * stars, a formatted distance, and a nested horizontal RecyclerView. The nested adapters are
 * supplied from outside: setMap must provide a ChildRecycleViewAdapter for every bound position.
 * Each bound child adapter is given the fragment as its item listener. A tap on a row's layout
 * reports its position and distance text, with the placeholder text replaced by an empty string.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cb.ratingbar.CBRatingBar;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.bean.Pharmacy;
import com.mitano.lancareweb.natives.pharmacy.fragment.MultiSearchResultFragment;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class RootRecycleViewAdapter extends RecyclerView.Adapter {

    private List<Pharmacy> pharmacyList;
    /**
     * Keyed by row position; onBindViewHolder calls methods on map.get(position), so every bound
     * position needs an entry.
     */
    private Map<Integer, ChildRecycleViewAdapter> map;
    private Context context;
    private OnItemOnclickListener itemOnclickListener;
    /**
     * Set as the item listener on each child adapter when its row is bound.
     */
    private MultiSearchResultFragment fragment;

    public void setItemOnclickListener(OnItemOnclickListener itemOnclickListener) {
        this.itemOnclickListener = itemOnclickListener;
    }

    public RootRecycleViewAdapter(List<Pharmacy> pharmacyList, MultiSearchResultFragment fragment) {
        this.pharmacyList = pharmacyList;
        this.fragment = fragment;
    }

    public void setMap(Map<Integer, ChildRecycleViewAdapter> map) {
        this.map = map;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_search_recycle_item, parent, false);
        MyHolder holder = new MyHolder(view);
        // Captured here for the layout managers built in onBindViewHolder; RecyclerView creates a
        // holder before it binds one, so the context is set by then.
        context = parent.getContext();
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        myHolder.goods_name.setText(pharmacyList.get(position).getTitle());
        myHolder.goods_address.setText(pharmacyList.get(position).getShop_addr());
        // String concatenation turns the rating into the text shown beside the stars.
        myHolder.goods_pirnce.setText("" + pharmacyList.get(position).getPingfen());
        final String distance = getDIstance(pharmacyList.get(position));
        myHolder.goods_instance.setText(distance);
        // The rating goes through String.valueOf and then Float.parseFloat to become the float
        // progress for the star bar.
        myHolder.goods_rate.setStarProgress(Float.parseFloat(String.valueOf(pharmacyList.get(position).getPingfen())))
                .setPathDataId(R.string.round_star);
        // A new holder gets its layout manager and the map's adapter once. A recycled holder is
        // switched to this row's adapter from the map.
        if (myHolder.recycleView.getAdapter() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            myHolder.recycleView.setLayoutManager(linearLayoutManager);
            myHolder.recycleView.setAdapter(map.get(position));
        } else {
            myHolder.recycleView.setAdapter(map.get(position));
        }
        // Set on every bind because the holder may just have been switched to a different child
        // adapter.
        map.get(position).setItemOnclickListener(fragment);

        // The distance text and position captured at bind time are what the listener receives.
        myHolder.goods_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclickListener != null)
                    itemOnclickListener.onItemClick(position, distance.contains("计算中") ? "" : distance);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pharmacyList.size();
    }

    public interface OnItemOnclickListener {
        void onItemClick(int position, String distance);
    }

    /**
     * Looks up the row's views once per inflated row, so binds only set values.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView goods_name;
        TextView goods_address;
        TextView goods_instance;
        TextView goods_pirnce;
        CBRatingBar goods_rate;
        RecyclerView recycleView;
        LinearLayout goods_layout;

        public MyHolder(View itemView) {
            super(itemView);
            recycleView = (RecyclerView) itemView.findViewById(R.id.search_multiresult_recycle_item);
            goods_name = (TextView) itemView.findViewById(R.id.goods_name);
            goods_address = (TextView) itemView.findViewById(R.id.goods_address);
            goods_instance = (TextView) itemView.findViewById(R.id.goods_instance);
            goods_rate = (CBRatingBar) itemView.findViewById(R.id.goods_rate);
            goods_pirnce = (TextView) itemView.findViewById(R.id.goods_pirnce);
            goods_layout = (LinearLayout) itemView.findViewById(R.id.goods_layout);
        }
    }

    public String getDIstance(Pharmacy pharmacy) {
        // Returns the placeholder when the distance is 0 and either coordinate is empty.
        // Otherwise, 999 or less shows metres, for example 999 gives "999m" and 0 with coordinates
        // gives "0m". Larger values become kilometres with one decimal, for example 15678 gives
        // 15.678, shown as "15.7km".
        if (pharmacy.getInstance() == 0 && (TextUtils.isEmpty(pharmacy.getMap_x()) || TextUtils.isEmpty(pharmacy.getMap_y())))
            return "计算中...";
        if (pharmacy.getInstance() <= 999) {
            return pharmacy.getInstance() + "m";
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            return decimalFormat.format((double) pharmacy.getInstance() / 1000) + "km";
        }
    }
}
