/*
 * Fills a grid of goods rows from a GoodsEntity list. Each row gets an image sized from the screen
 * width and loaded with Glide, plus the goods name and a price with a ￥ prefix. A tap records a
 * tracking point and opens either the Youzan detail screen or DisplayActivity with the goods link.
 * When shopCar is 2, a cart image is also shown and opens shopCar_url. Views are reused through a
 * HomeViewHolder kept in the tag.
 */
package com.mitano.lancareweb.natives.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.GoodsEntity;
import com.mitano.lancareweb.natives.shop.YouZhanDetailActivity;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.Utils;

import java.util.ArrayList;

public class ShopAdapter extends android.widget.BaseAdapter {
	LayoutInflater inflater;
    private Activity _activity;
    private ArrayList<GoodsEntity> _tipArray;

    public ShopAdapter(ArrayList<GoodsEntity> data, Activity activity) {
        this._tipArray = data;
        this._activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // _tipArray must not be null.
        return _tipArray.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or stable id is exposed, so rows are read from _tipArray by position only.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HomeViewHolder holder;
		if (convertView == null) {
			convertView =inflater.inflate(R.layout.home_new_grideview_item_layout, null);
			holder = new HomeViewHolder(convertView);
			convertView.setTag(holder);//绑定ViewHolder对象
		}
		else{
			holder = (HomeViewHolder)convertView.getTag();//取出ViewHolder对象
		}

		// With a screen 1080 px wide and Util.dip2px returning 183, the height is (1080 - 183) / 2
		// = 448 after integer division.
		int width = (_activity.getResources().getDisplayMetrics().widthPixels -Util.dip2px(_activity, 61))/2;
		// The image fills its parent's width, and its height is the computed value.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
		holder.getImage().setLayoutParams(params);

		// The same drawable serves as placeholder and error image, and both caches are used.
		Glide.with(_activity)
				.load(_tipArray.get(position).getGoods_img())
				.placeholder(R.drawable.squer_img)
				.error(R.drawable.squer_img)
				.transition(DrawableTransitionOptions.withCrossFade()) //渐变动画
				.skipMemoryCache(false)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.priority(Priority.HIGH)
				.into(holder.getImage());
		holder.getTitle().setText(_tipArray.get(position).getGoods_name());
		holder.getPrice().setText("￥" + _tipArray.get(position).getPrice());

		// The handler is reset on every call so a recycled view opens the link of its current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Utils.recordPoint(_activity,"首页_热卖区_列表点击");
				// Only is_youzan == 1 goes to YouZhanDetailActivity, and every other value opens
				// DisplayActivity with the link under "url".
				if (_tipArray.get(position).getIs_youzan() == 1){
					//有赞商品
					YouZhanDetailActivity.start(_activity, _tipArray.get(position).getLink(), "2");
				} else {
					_activity.startActivity(new Intent(_activity, DisplayActivity.class).putExtra("url", _tipArray.get(position).getLink()));
				}
			}
		});

		// Visibility must be set in both branches, because a recycled view may still show the cart
		// from an earlier row.
		if (_tipArray.get(position).getShopCar() == 2){
			holder.getCart().setVisibility(View.VISIBLE);
			// The cart image is loaded with corner rounding 7 through the shared ImageLoaderUtil
			// instance.
			ImageLoaderUtil.getInstance().getImageLoader().displayImage(_tipArray.get(position).getShopCar_img(), holder.getCart(), ImageLoaderUtil.getInstance().getImageRound(7), ImageLoaderUtil.getInstance().getDisplayListener());
			holder.getCart().setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					_activity.startActivity(new Intent(_activity, DisplayActivity.class).putExtra("url", _tipArray.get(position).getShopCar_url()));
				}
			});
		}else{
			holder.getCart().setVisibility(View.GONE);
		}

        return convertView;
    }
}
