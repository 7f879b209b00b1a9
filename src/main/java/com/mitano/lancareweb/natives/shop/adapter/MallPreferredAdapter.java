/*
 * Lists shops, one row each, showing avatar, name, score, sales, a horizontal strip of coloured
 * tags built by addTag, and a nested grid of the shop's goods driven by MallImageAdapter. Tapping
 * the row, the "more" area or any grid cell opens DisplayActivity with the shop's link as the
 * "url" extra. Rows are recycled through a ViewHolder that ButterKnife fills. The divider under a
 * row is hidden only for the last shop.
 */
package com.mitano.lancareweb.natives.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.shop.bean.MallBean;
import com.mitano.lancareweb.natives.ui.StateButton;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.widget.MyGrideView;

import java.util.ArrayList;

public class MallPreferredAdapter extends BaseAdapter {
    private Context _context = null;

    private ArrayList<MallBean.ShopBean> _shopList;

    LayoutInflater inflater = null;
    /**
     * Passed unchanged to each nested MallImageAdapter as the height of its goods images.
     */
    private int _height = 0;

    public MallPreferredAdapter(ArrayList<MallBean.ShopBean> shops, Context context, int height) {
        _context = context;
        _shopList = shops;
        _height = height;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No null check, so the shop list must be non-null.
        return _shopList.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mall_preferred_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderUtil.getInstance().getImageLoader().displayImage(_shopList.get(position).getAvatar(), holder.img_mall, ImageLoaderUtil.getInstance().getImageRound(20), ImageLoaderUtil.getInstance().getDisplayListener());
        // getGoods must return a non-null list; an empty list hides the whole image box, and this
        // branch sets no grid adapter.
        if (_shopList.get(position).getGoods().size() > 0) {
            holder.rl_image_box.setVisibility(View.VISIBLE);
            // A fresh MallImageAdapter is built on every bind, so a recycled row always shows the
            // current shop's goods.
            holder.gv_mall_pic.setAdapter(new MallImageAdapter(_shopList.get(position).getGoods(), _context, _height));
        } else {
            holder.rl_image_box.setVisibility(View.GONE);
        }
        // The tapped cell's index is ignored; every cell opens the shop's own link rather than a
        // goods link.
        holder.gv_mall_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
                _context.startActivity(new Intent(_context,
                        DisplayActivity.class)
                        .putExtra("url", _shopList.get(position).getLink()));
            }
        });
        holder.ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _context.startActivity(new Intent(_context,
                        DisplayActivity.class)
                        .putExtra("url", _shopList.get(position).getLink()));

            }
        });
        holder.ll_item_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _context.startActivity(new Intent(_context,
                        DisplayActivity.class)
                        .putExtra("url", _shopList.get(position).getLink()));

            }
        });
        holder.txt_store_name.setText(_shopList.get(position).getName());

        holder.txt_store_score.setText(_shopList.get(position).getScore());

        holder.txt_sales.setText(_shopList.get(position).getSales());
        // getSettle must be non-null; the tag strip is rebuilt only when there are tags and is
        // hidden otherwise.
        if (_shopList.get(position).getSettle().size() > 0) {
            holder.hs_box.setVisibility(View.VISIBLE);
            addTag(holder.ll_box, _shopList.get(position).getSettle());

        } else {
            holder.hs_box.setVisibility(View.GONE);
        }
        // With 3 shops, only position 2 hides the divider; every other row shows it.
        if (position == _shopList.size() - 1)
            holder.txt_line.setVisibility(View.GONE);
        else
            holder.txt_line.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Clears the container first so a recycled row does not gather old tags, then inflates one tag
     * view per entry in list order. Color.parseColor throws IllegalArgumentException for a colour
     * string it cannot parse. Normal and pressed backgrounds use the same colour, so pressing a
     * tag does not change it.
     */
    public void addTag(LinearLayout ll_box, ArrayList<MallBean.TagValue> tagValueArrayList) {
        ll_box.removeAllViews();
        for (int i = 0; i < tagValueArrayList.size(); i++) {
            View tagTypeView = inflater.inflate(R.layout.mall_tag_item_layout, null);
            StateButton btn_tag = (StateButton) tagTypeView.findViewById(R.id.btn_tag);
            btn_tag.setText(tagValueArrayList.get(i).getName());
            btn_tag.setNormalBackgroundColor(Color.parseColor(tagValueArrayList.get(i).getBackground_color()));
            btn_tag.setPressedBackgroundColor(Color.parseColor(tagValueArrayList.get(i).getBackground_color()));
            btn_tag.setTextColor(Color.parseColor(tagValueArrayList.get(i).getColor()));
            ll_box.addView(tagTypeView);
        }

    }

    /**
     * The generated MallPreferredAdapter$ViewHolder_ViewBinding fills these fields when
     * ButterKnife.bind runs in the constructor.
     */
    public class ViewHolder {
        @BindView(R.id.img_mall)
        ImageView img_mall;
        @BindView(R.id.gv_mall_pic)
        MyGrideView gv_mall_pic;
        @BindView(R.id.ll_more)
        LinearLayout ll_more;
        @BindView(R.id.hs_box)
        HorizontalScrollView hs_box;
        @BindView(R.id.ll_box)
        LinearLayout ll_box;
        @BindView(R.id.txt_store_name)
        TextView txt_store_name;
        @BindView(R.id.txt_store_score)
        TextView txt_store_score;
        @BindView(R.id.txt_sales)
        TextView txt_sales;
        @BindView(R.id.txt_line)
        TextView txt_line;
        @BindView(R.id.rl_image_box)
        RelativeLayout rl_image_box;
        @BindView(R.id.ll_item_box)
        LinearLayout ll_item_box;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
