/*
 * ListView adapter for TipsEntity entries. Each row shows a rounded cover image, the title, the
 * department and an HTML-formatted creation date. A tap records a tracking point and then opens
 * DisplayActivity with the tip's link. Rows reuse their HomeViewHolder through the view tag, and
 * the divider line is hidden on the last row.
 */
package com.mitano.lancareweb.natives.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.TipsEntity;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.util.Utils;

import java.util.ArrayList;

public class CustomAdapter extends android.widget.BaseAdapter {

	LayoutInflater inflater;
	/**
	 * Keeps the caller's list by reference; it must be non-null because getCount reads its size.
	 */
	private ArrayList<TipsEntity> _tipArray;
	private Activity _activity;

	public CustomAdapter(ArrayList<TipsEntity> array, Activity activity) {
		_tipArray = array;
		_activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return _tipArray.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HomeViewHolder viewHolder;
		// A new row is inflated only when there is no recycled view. Later calls reuse the
		// HomeViewHolder stored in the tag, whose getters find each view on first use.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_new_tip_item_layout, null);
			viewHolder = new HomeViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HomeViewHolder) convertView.getTag();
		}
		// The image loads through the shared ImageLoaderUtil instance, using its rounded display
		// option and display listener.
		ImageLoaderUtil.getInstance().getImageLoader().displayImage(_tipArray.get(position).getImg(),
				viewHolder.getImage(),
				ImageLoaderUtil.getInstance().getImageRound(15),
				ImageLoaderUtil.getInstance().getDisplayListener());
		viewHolder.getTitle().setText(_tipArray.get(position).getTitle());
		viewHolder.getDepartName().setText(_tipArray.get(position).getDepartment());
		// The created date is parsed as HTML, so any markup in it is rendered instead of shown as
		// text.
		viewHolder.getTime().setText(Html.fromHtml(_tipArray.get(position).getCreatedate()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records the fixed tracking label before starting the navigation.
				Utils.recordPoint(_activity, "首页_自定义模块_列表");
				// The link is read at tap time, using the position captured when the view was
				// bound.
				_activity.startActivity(new Intent(_activity, DisplayActivity.class)
						.putExtra("url", _tipArray.get(position).getLink()));
			}
		});
		// Example: with 5 tips, position 4 hides its line. INVISIBLE keeps the space the line
		// takes, so the row heights stay the same.
		if (position == _tipArray.size() - 1) {
			viewHolder.getLine().setVisibility(View.INVISIBLE);
		} else {
			viewHolder.getLine().setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
