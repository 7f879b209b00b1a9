/*
 * Supplies rows for a BaseAdapter-backed list from ConsultEntity entries, showing each entry's
 * content, insert date and reply count. getView reuses a recycled row when one is passed in,
 * keeping its HomeViewHolder in the view's tag, and refills it for the position. Tapping a row
 * records a tracking point and opens DisplayActivity with the entry's link as the "url" extra.
 */
package com.mitano.lancareweb.natives.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.ConsultEntity;
import com.mitano.lancareweb.util.Utils;

import java.util.ArrayList;

public class consultAdapter extends android.widget.BaseAdapter {

    LayoutInflater inflater = null;
    private ArrayList<ConsultEntity> _tipArray;
    private Activity _activity;

    public consultAdapter(ArrayList<ConsultEntity> tipArray, Activity activity) {
        _tipArray = tipArray;
        _activity = activity;
        inflater = (LayoutInflater) _activity.getSystemService(this._activity.LAYOUT_INFLATER_SERVICE);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return _tipArray.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Items are not exposed through the adapter: getItem returns null and getItemId returns 0
        // for every position.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HomeViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the row's root layout attributes are not turned
            // into layout params here.
            convertView = inflater.inflate(R.layout.home_new_consult_item_layout, null);
            viewHolder = new HomeViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HomeViewHolder) convertView.getTag();
        }
        viewHolder.getTitle().setText( _tipArray.get(position).getContent());
        // The insert date is parsed as HTML, so any markup in it is rendered rather than shown as
        // text.
        viewHolder.getTime().setText(Html.fromHtml(_tipArray.get(position).getInsertdate()));
        // The count gets a fixed suffix, e.g. 3 becomes "3个回答".
        viewHolder.getCommentCount().setText(_tipArray.get(position).getNum_reply() + "个回答");

        // A new listener is set on every bind, so a recycled row opens the link for its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Utils.recordPoint(_activity, "首页_咨询广场_列表点击");
                _activity.startActivity(new Intent(_activity, DisplayActivity.class).putExtra("url", _tipArray.get(position).getLink()));
            }
        });
        // The divider is hidden only on the last row; the else branch shows it again on rows
        // recycled from that position.
        if (position == _tipArray.size() - 1) {
            viewHolder.getLine().setVisibility(View.INVISIBLE);
        } else {
            viewHolder.getLine().setVisibility(View.VISIBLE);
        }

        return convertView;
    }


}
