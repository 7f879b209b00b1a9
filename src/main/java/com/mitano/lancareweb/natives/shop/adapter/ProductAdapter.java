/*
 * Renders MallBean.GoodsBean products as rows with a cover image, a name and a price. The caller
 * gives the goods list and a cover height in pixels. For each row, getView forces the cover to
 * full width at that height, then loads the URL from getImg() through the shared ImageLoaderUtil
 * singleton with rounded display options, then fills the title and price text. Rows are recycled
 * through a ViewHolder kept in the view tag, and its getters look up child views lazily.
 */
package com.mitano.lancareweb.natives.shop.adapter;

import android.content.Context;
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

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private Context _context;
    private ArrayList<MallBean.GoodsBean> _goodsList;

    /**
     * Cover height in pixels, applied to every row. It stays 0 only if the constructor is given 0.
     */
    private int _height=0;

    public ProductAdapter(ArrayList<MallBean.GoodsBean> goodsList, Context mContext,int height) {
        _context = mContext;
        _goodsList = goodsList;
        _height=height;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null. Its size sets the row count, and getView indexes it directly
        // by position.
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

        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_item_layout, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Fresh LayoutParams on every call mean a recycled row always ends up with the configured
        // height, whatever it held before.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,_height);
        vh.getCover().setLayoutParams(params);


        ImageLoaderUtil.getInstance().getImageLoader().displayImage(_goodsList.get(position).getImg(), vh.getCover(), ImageLoaderUtil.getInstance().getImageRound(20),ImageLoaderUtil.getInstance().getDisplayListener());


        vh.getTitle().setText(_goodsList.get(position).getName());

        // The font is read from assets on every getView call and applied to the price before its
        // text is set.
        Typeface mtype = Typeface.createFromAsset(_context.getAssets(), "fonts/dincond_bold.otf");
        vh.getPrice().setTypeface(mtype);
        vh.getPrice().setText(_goodsList.get(position).getPrice());

        return convertView;
    }

    public class ViewHolder {

        private View baseView;

        private ImageView img_cover;
        private TextView txt_title;
        private TextView txt_price;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        /**
         * Each getter calls findViewById only on first use and returns the cached view afterwards.
         * Repeat calls on a recycled row cost no further lookups.
         */
        public ImageView getCover() {
            if (img_cover == null)
                img_cover = (ImageView) baseView.findViewById(R.id.img_cover);
            return img_cover;
        }

        public TextView getTitle() {
            if (txt_title == null)
                txt_title = (TextView) baseView.findViewById(R.id.txt_title);
            return txt_title;
        }

        public TextView getPrice() {
            if (txt_price == null)
                txt_price = (TextView) baseView.findViewById(R.id.txt_price);
            return txt_price;
        }

    }
}
