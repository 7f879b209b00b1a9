/*
 * Adapts a list of MenuEntity items to a grid cell layout. Each cell binds the item's name to a
 * MineTextView and loads its image with Glide. Cells are recycled through a ViewHolder kept in the
 * view tag, so findViewById runs only when a cell is first inflated.
 */
package com.mitano.lancareweb.natives.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.widget.MineTextView;

import java.util.List;

/**
 * Grid of the menus of one titled group on the "mine" page: icon and name.
 */
public class MineV2MenuAdapter extends BaseAdapter {
    private final Context _context;
    /**
     * Held by reference, not copied, so changes the caller makes to the list show after
     * notifyDataSetChanged.
     */
    private final List<MenuEntity> _list;

    public MineV2MenuAdapter(Context context, List<MenuEntity> list) {
        this._context = context;
        this._list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public Object getItem(int position) {
        return _list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against parent without attaching it, so the grid's layout params apply.
            convertView = LayoutInflater.from(_context).inflate(R.layout.mine_v2_gv_menu_item_layout, parent, false);
            holder = new ViewHolder();
            holder.img_menu_icon = (ImageView) convertView.findViewById(R.id.img_menu_icon);
            holder.txt_name = (MineTextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MenuEntity menu = _list.get(position);
        holder.txt_name.setText(menu.getName());
        // The placeholder shows until the image loads. Loading into the view replaces that view's
        // earlier request, so a recycled cell does not show a stale image.
        Glide.with(_context).load(menu.getImg()).placeholder(R.drawable.squer_img).into(holder.img_menu_icon);
        return convertView;
    }

    static class ViewHolder {
        ImageView img_menu_icon;
        MineTextView txt_name;
    }
}
