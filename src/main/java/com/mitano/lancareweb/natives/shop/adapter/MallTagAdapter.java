/*
 * Supplies twelve styled tag buttons for a shop screen. getCount always returns 12 whatever list
 * is passed in, and getView styles each StateButton by its position alone: position 0 gets one
 * label and colour set, and every other position gets a second label and colour set. Row views are
 * recycled through a ViewHolder kept as the view's tag. ButterKnife binding fills the holder's
 * button.
 */
package com.mitano.lancareweb.natives.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.ui.StateButton;
import com.mitano.lancareweb.natives.util.Util;

import java.util.ArrayList;

public class MallTagAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private Context _context;
    private ArrayList<String> _goodsList;

    public MallTagAdapter(ArrayList<String> goodsList, Context mContext) {
        _context = mContext;
        _goodsList = goodsList;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 12;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        // Inflate and bind only when no recycled view is offered. A recycled view already carries
        // its holder as the tag, so the binding runs once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mall_tag_item_layout, null);

            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // A recycled view arrives with the styling of whatever position it last showed. Both
        // branches therefore set every property (text, radius, both backgrounds, text colour)
        // rather than relying on what the layout inflated.
        if (position == 0) {

            vh.btn_tag.setText("消费返40%积分");
            vh.btn_tag.setRadius(Util.dip2px(_context,3));
            vh.btn_tag.setNormalBackgroundColor(_context.getResources().getColor(R.color.color_f9ebeb));
            vh.btn_tag.setPressedBackgroundColor(_context.getResources().getColor(R.color.color_f9ebeb));
            vh.btn_tag.setTextColor(_context.getResources().getColor(R.color.color_ff6050));
        } else {
            vh.btn_tag.setText("包邮");
            vh.btn_tag.setRadius(Util.dip2px(_context,3));
            vh.btn_tag.setNormalBackgroundColor(_context.getResources().getColor(R.color.color_e5f7ee));
            vh.btn_tag.setPressedBackgroundColor(_context.getResources().getColor(R.color.color_e5f7ee));
            vh.btn_tag.setTextColor(_context.getResources().getColor(R.color.color_1db877));
        }

        return convertView;
    }

    /**
     * Holds the single tag button. The constructor's ButterKnife.bind call fills btn_tag, so it
     * must run before getView touches the field.
     */
    public class ViewHolder {

        @BindView(R.id.btn_tag)
        StateButton btn_tag;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
