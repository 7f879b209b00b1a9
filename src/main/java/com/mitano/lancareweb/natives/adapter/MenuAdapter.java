/*
 * Grid-cell adapter for home menu entries. Each cell shows the entry's name, its icon and a
 * rounded background image loaded through ImageLoaderUtil. Tapping an entry whose link equals a
 * fixed text opens the album on the running HomeMainActivity. Any other entry goes to
 * Utils.nineSkip with the hosting activity. Cells reuse a HomeViewHolder stored in the view tag.
 */
package com.mitano.lancareweb.natives.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.home.HomeMainActivity;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.natives.util.Utils;

import java.util.ArrayList;

public class MenuAdapter extends android.widget.BaseAdapter {

	LayoutInflater inflater;
	/**
	 * Kept by reference; it must be non-null because getCount reads its size.
	 */
	private ArrayList<MenuEntity> _list = null;
	private Activity _activity;


	public MenuAdapter(ArrayList<MenuEntity> list, Activity home_activity) {
		super();
		_list = list;
		_activity = home_activity;
		inflater = (LayoutInflater) home_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return _list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		HomeViewHolder viewHolder;
		if (convertView == null) {
			// A new cell is inflated only when there is no recycled view.
			convertView = inflater.inflate(R.layout.home_nine_cell_item_layout, null);
			viewHolder = new HomeViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HomeViewHolder) convertView.getTag();
		}
		viewHolder.getMenuName().setText(_list.get(position).getName());
		// The icon uses the default image option, while the background below uses the rounded
		// option.
		ImageLoaderUtil.getInstance().getImageLoader().
				displayImage(_list.get(position).getIcon_home(), viewHolder.getMenuImage(),
						ImageLoaderUtil.getInstance().getImageOption(),
						ImageLoaderUtil.getInstance().getDisplayListener());

		ImageLoaderUtil.getInstance().getImageLoader().
				displayImage(_list.get(position).getIcon_background(), viewHolder.getMenuImageBg(),
						ImageLoaderUtil.getInstance().getImageRound(20),
						ImageLoaderUtil.getInstance().getDisplayListener());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// getLink must return non-null here, since equals is called on it.
				if (_list.get(position).getLink().equals("上传档案")) {
					// Reaches the home screen through a static reference, and the tap is ignored
					// when it is null.
					if (HomeMainActivity._activity == null) {
						return;
					}
					HomeMainActivity._activity.openAlbum(view);
				} else {
					// Any exception from the navigation helper is caught and dropped, so a failed
					// jump leaves the tap with no visible result.
					try {
						Utils.nineSkip(_list.get(position), _activity);
					} catch (Exception e) {
					}
				}
			}
		});
		return convertView;
	}

}
