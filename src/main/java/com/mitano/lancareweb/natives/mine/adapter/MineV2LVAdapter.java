/*
 * Supplies the rows of a flat list of menu entries, where each row shows the entry's name in bold
 * and its image loaded by Glide. Row views are reused through convertView, and a ViewHolder kept
 * in the view's tag means lookups by id run only when a row is first inflated.
 */
package com.mitano.lancareweb.natives.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.widget.CircularImage;
import com.mitano.lancareweb.widget.MineTextView;

import java.util.List;

/**
 * 菜单适配器
 */
public class MineV2LVAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context _context;
    private List<MenuEntity> _list;

    public MineV2LVAdapter(Context context, List<MenuEntity> list) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this._context = context;
        this._list = list;
    }

    @Override
    public int getCount() {
        // The row count comes from the given list, so that list must not be null; getView reads
        // entries from it by index.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is attached as the tag; otherwise the tag set here earlier is read back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mine_v2_lv_menu_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_name.setText(_list.get(position).getName());
        holder.txt_name.getPaint().setFakeBoldText(true);
        // While the image loads, the placeholder drawable is shown, and the loaded image then
        // fades in over 1000 ms.
        Glide.with(_context).load(_list.get(position).getImg())
                .placeholder(R.drawable.squer_img)
                .transition(DrawableTransitionOptions.withCrossFade(1000)).into(holder.img_menu_icon);
        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.img_menu_icon)
        CircularImage img_menu_icon;
        @BindView(R.id.txt_name)
        MineTextView txt_name;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
