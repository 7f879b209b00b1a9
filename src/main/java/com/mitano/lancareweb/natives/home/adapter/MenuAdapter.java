/*
 * BaseAdapter for a grid of menu entries, each cell showing the entry's name and icon. getView
 * inflates a cell only when no recycled view is given, binds its views through ButterKnife once
 * and keeps the holder in the view tag. Glide then loads the image with full disk caching and a
 * square placeholder that is also shown on error.
 */
package com.mitano.lancareweb.natives.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.widget.MineTextView;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context _context;
    private List<MenuEntity> _list;

    public MenuAdapter(Context context, List<MenuEntity> list) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this._context = context;
        this._list = list;
    }

    @Override
    public int getCount() {
        // Counts the list given to the constructor; a null list throws here.
        return _list.size();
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.more_menu_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txt_name.setText(_list.get(position).getName());
        // Glide cancels any earlier load into the same ImageView, so a recycled cell does not end
        // up with the previous entry's icon.
        Glide.with(_context)
                .load(_list.get(position).getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.squer_img)
                .placeholder(R.drawable.squer_img)
                .into(viewHolder.img_menu_icon);


        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.img_menu_icon)
        ImageView img_menu_icon;

        @BindView(R.id.txt_name)
        MineTextView txt_name;

        public ViewHolder(View convertView) {
            // Fills the annotated fields from the cell's views.
            ButterKnife.bind(this, convertView);
        }
    }
}
