/*
 * Shows a list of PharmacyDepartBean items as grid cells, each with the item's name and an image
 * loaded through GlideUtil. A tap on a cell is passed to the registered OnItemClick with that
 * item's links value and name. The list is stored by reference, so the adapter always reads the
 * caller's current list.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.bean.main.PharmacyDepartBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public class DepartGridAdapter extends BaseAdapter {
    private Context context;
    private List<PharmacyDepartBean> lists;

    /**
     * Receives the tapped item's getLinks() value as type and its getName() value as name.
     */
    public interface OnItemClick {
        void onItemListener(String type, String name);
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public DepartGridAdapter(Context context, List<PharmacyDepartBean> lists) {
        this.context = context;
        this.lists = lists;

    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public PharmacyDepartBean getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new cell inflates its layout and looks up its views. A recycled cell reuses the
        // holder stored in its tag, so the setTag here and the getTag below must stay paired.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_pharmacy_depart, null);
            holder.depart_text = (TextView) convertView.findViewById(R.id.depart_text);
            holder.depart_img = (ImageView) convertView.findViewById(R.id.depart_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.depart_text.setText(lists.get(position).getName());
        GlideUtil.getInstance().loadImageView(context,lists.get(position).getImgurl(),holder.depart_img);
        // A new listener is set on every bind and captures this position. A recycled cell
        // therefore reports the item it shows now, not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener has been set.
                if (null != onItemClick) {
                    onItemClick.onItemListener(lists.get(position).getLinks(),lists.get(position).getName());
                }

            }
        });
        return convertView;
    }

    static class ViewHolder {
        private TextView depart_text;
        private ImageView depart_img;
    }
}
