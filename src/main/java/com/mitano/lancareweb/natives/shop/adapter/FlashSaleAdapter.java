/*
 * Adapts a list of goods into list rows, each with a cover image at a fixed height, the goods
 * name, the price in a bundled font and, when present, a struck-through original price prefixed
 * with "￥". getView reuses recycled rows through a ViewHolder kept in the row's tag. The holder
 * finds each child view on first access and then caches it. The height given to the constructor
 * applies to every cover.
 */
package com.mitano.lancareweb.natives.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.shop.bean.MallBean;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.util.StringUtils;

import java.util.ArrayList;

public class FlashSaleAdapter extends BaseAdapter {
    private Context _context = null;

    /**
     * May be null, in which case getCount reports zero rows and getView is never asked for a
     * position.
     */
    private ArrayList<MallBean.GoodsBean> _goodsList;

    LayoutInflater inflater = null;
    /**
     * Pixel height given to every cover image; set once in the constructor and never changed.
     */
    private int _height = 0;

    public FlashSaleAdapter(ArrayList<MallBean.GoodsBean> goods, Context context, int height) {
        _context = context;
        _goodsList = goods;
        _height = height;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        return _goodsList == null ? 0 : _goodsList.size();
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
        // Inflate and attach a new holder only when there is no recycled row; a recycled row
        // already carries its holder as its tag, so no lookups repeat.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.flash_sale_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Cover width fills the row and its height is the fixed pixel height, so all rows line up
        // regardless of image size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,_height);
        holder.getCover().setLayoutParams(params);
        // The loader rounds the image with a value of 20 and reports through the shared display
        // listener.
        ImageLoaderUtil.getInstance().getImageLoader().displayImage(_goodsList.get(position).getImg(), holder.getCover(), ImageLoaderUtil.getInstance().getImageRound(20), ImageLoaderUtil.getInstance().getDisplayListener());
        holder.getTitle().setText(_goodsList.get(position).getName());
        Typeface fontType = Typeface.createFromAsset(_context.getAssets(), "fonts/dincond_bold.otf");
        holder.getPrice().setTypeface(fontType);
        holder.getPrice().setText( _goodsList.get(position).getPrice());
        // Both branches set the text, so a recycled row never shows the previous item's original
        // price; for example an origin of "99" shows as "￥99", struck through.
        if (!StringUtils.isEmpty(_goodsList.get(position).getPriceOrigin())){
            holder.getOriginalPrice().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            holder.getOriginalPrice().setText("￥"+_goodsList.get(position).getPriceOrigin());
        }else{
            holder.getOriginalPrice().setText("");
        }
        return convertView;
    }
    /**
     * Each getter calls findViewById against the row root only while its field is still null, then
     * returns the cached view on later calls.
     */
    public class ViewHolder{
        private ImageView img_cover;
        private TextView txt_title;
        private TextView txt_price;
        private TextView txt_original_price;
        private View baseView;
        public ViewHolder(View view){
            baseView=view;
        }
        public ImageView getCover() {
            if (img_cover == null) {
                img_cover = (ImageView) baseView.findViewById(R.id.img_cover);
            }
            return img_cover;
        }

        public TextView getTitle() {
            if (txt_title == null) {
                txt_title = (TextView) baseView.findViewById(R.id.txt_title);
            }
            return txt_title;
        }

        public TextView getPrice() {
            if (txt_price == null) {
                txt_price = (TextView) baseView.findViewById(R.id.txt_price);
            }
            return txt_price;
        }
        public TextView getOriginalPrice() {
            if (txt_original_price == null) {
                txt_original_price = (TextView) baseView.findViewById(R.id.txt_original_price);
            }
            return txt_original_price;
        }
    }
}
