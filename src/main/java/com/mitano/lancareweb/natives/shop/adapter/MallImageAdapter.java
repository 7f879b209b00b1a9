/*
 * Shows each goods item only as a rounded image at a fixed height. MallPreferredAdapter uses it as
 * the grid adapter for one shop's goods, passing its own height down. Rows are recycled through a
 * ViewHolder kept in the row tag, and ButterKnife fills the holder's field through the generated
 * binding class.
 */
package com.mitano.lancareweb.natives.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.shop.bean.MallBean;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;

import java.util.ArrayList;

public class MallImageAdapter extends BaseAdapter {
    private Context _context = null;

    private ArrayList<MallBean.GoodsBean> _goodsList;

    LayoutInflater inflater = null;
    private int _height = 0;

    public MallImageAdapter(ArrayList<MallBean.GoodsBean> goods, Context context, int height) {
        _context = context;
        _goodsList = goods;
        _height = height;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Unlike FlashSaleAdapter there is no null check, so the list must be non-null before the
        // adapter is queried.
        return _goodsList.size();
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
        // A new row is inflated only when nothing can be recycled; otherwise the holder comes back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mall_image_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image fills the row's width and its height is the fixed pixel height from the
        // constructor.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,_height);
        holder.img_mall.setLayoutParams(params);
        ImageLoaderUtil.getInstance().getImageLoader().displayImage(_goodsList.get(position).getImg(), holder.img_mall, ImageLoaderUtil.getInstance().getImageRound(20), ImageLoaderUtil.getInstance().getDisplayListener());

        return convertView;
    }
    public class ViewHolder {
        @BindView(R.id.img_mall) ImageView img_mall;

        public ViewHolder(View view) {
            // Fills img_mall from the row root; the returned unbinder is not kept.
            ButterKnife.bind(this, view);
        }
    }
}
