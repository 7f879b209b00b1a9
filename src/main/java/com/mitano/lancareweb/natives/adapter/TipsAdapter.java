/*
 * Fills the health-tips list from a TipsEntity list. Each row gets a rounded image, the title, the
 * department and a creation date parsed as HTML. A tap records a tracking point and opens the
 * tip's link in DisplayActivity. The divider line is hidden on the last row only. Views are reused
 * through a HomeViewHolder kept in the tag.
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

public class TipsAdapter extends android.widget.BaseAdapter {
	LayoutInflater inflater;
    private Activity _activity;
    private ArrayList<TipsEntity> _tipArray;

    public TipsAdapter(ArrayList<TipsEntity> data, Activity activity) {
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
        // No item or stable id is exposed, so rows are read by position only.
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
			convertView =inflater.inflate(R.layout.home_new_tip_item_layout, null);
			holder = new HomeViewHolder(convertView);
			convertView.setTag(holder);//绑定ViewHolder对象
		}
		else{
			holder = (HomeViewHolder)convertView.getTag();//取出ViewHolder对象
		}

		// The image is loaded with corner rounding 15.
		ImageLoaderUtil.getInstance().getImageLoader().displayImage(_tipArray.get(position).getImg(), holder.getImage(), ImageLoaderUtil.getInstance().getImageRound(15), ImageLoaderUtil.getInstance().getDisplayListener());
		holder.getTitle().setText(_tipArray.get(position).getTitle());
		holder.getDepartName().setText(_tipArray.get(position).getDepartment());
		// createdate is parsed with Html.fromHtml, so markup in it shows as styled text.
		holder.getTime().setText(Html.fromHtml(_tipArray.get(position).getCreatedate()));

		// The handler is replaced on each call so a reused view opens its current row's link.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.recordPoint(_activity,"首页_健康贴士_列表点击");
				_activity.startActivity(new Intent(_activity, DisplayActivity.class).putExtra("url", _tipArray.get(position).getLink()));
			}
		});
		// With 5 tips, only position 4 hides the line. INVISIBLE keeps its space, and other rows
		// set VISIBLE again because a recycled view may come from the last row.
		if (position == _tipArray.size() -1){
			holder.getLine().setVisibility(View.INVISIBLE);
		}else{
			holder.getLine().setVisibility(View.VISIBLE);
		}
        return convertView;
    }
}
