/*
 * Binds YouLikeBean items into recycler rows through the base adapter's convert callback, filling
 * cover, title, price, original price, optional tag and prompt images, and a cart button. The
 * cover height is computed once in the constructor from the screen width. Clicks on the cover or
 * the surrounding box pass the item to the listener given at construction. A cart click opens
 * DisplayActivity with the item's cart URL as the "url" extra.
 */
package com.mitano.lancareweb.natives.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.recycler.BaseHolder;
import com.mitano.lancareweb.base.recycler.BaseRecyclerViewAdapter;
import com.mitano.lancareweb.natives.shop.bean.YouLikeBean;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.util.StringUtils;

import java.util.List;

public class GuessEnjoyAdapter extends BaseRecyclerViewAdapter<YouLikeBean> {
    private OnItemClickLitener mOnItemClickLitener;
    Context mContext;
    /**
     * Cover height in pixels, fixed for the adapter's lifetime.
     */
    int goodsHeight = 0;

    public GuessEnjoyAdapter(Context context, List<YouLikeBean> datas, int LayoutId, OnItemClickLitener onItemClickLitener) {
        super(context, datas, LayoutId);
        mContext = context;
        DisplayMetrics dm = context.getResources()
                .getDisplayMetrics();
        int widthcal = dm.widthPixels;
        // Integer division truncates at each step: a 1080-pixel-wide screen gives (1080-96)=984,
        // /2=492, /3=164, *2=328. A width of 96 or less gives 0 or below.
        goodsHeight = ((widthcal - 96) / 2 / 3 * 2);
        mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public void convert(BaseHolder holder, final YouLikeBean bean, int position) {
        ImageView imgCover = (ImageView) holder.getView(R.id.img_cover);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                goodsHeight);
        imgCover.setLayoutParams(params);
        String strLink = bean.getImg();
        ImageLoaderUtil.getInstance().getImageLoader().displayImage(strLink, imgCover, ImageLoaderUtil.getInstance().getImageRound(10), ImageLoaderUtil.getInstance().getDisplayListener());
        holder.setText(R.id.txt_title, bean.getName());
        Typeface fontType = Typeface.createFromAsset(mContext.getAssets(), "fonts/dincond_bold.otf");
        TextView txtPrice = (TextView) holder.getView(R.id.txt_price);
        txtPrice.setTypeface(fontType);
        txtPrice.setText(bean.getPrice());
        // The strike-through flag is set only when an original price exists.
        if (!StringUtils.isEmpty(bean.getPriceOrigin())) {
            TextView txtPriceOrigin = (TextView) holder.getView(R.id.txt_priceorigin);
            txtPriceOrigin.setText("￥" + bean.getPriceOrigin());
            txtPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.setText(R.id.txt_priceorigin, "");
        }

        ImageView img_tag = (ImageView) holder.getView(R.id.img_tag);
        // GONE rather than INVISIBLE, so a missing tag image takes no space in the row.
        if (!StringUtils.isEmpty(bean.getTag())) {
            img_tag.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().getImageLoader().displayImage(bean.getTag(), img_tag, ImageLoaderUtil.getInstance().getDisplayListener());
        } else {
            img_tag.setVisibility(View.GONE);
        }
        ImageView img_tip = (ImageView) holder.getView(R.id.img_tip);
        if (!StringUtils.isEmpty(bean.getPrompt())) {
            img_tip.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().getImageLoader().displayImage(bean.getPrompt(), img_tip, ImageLoaderUtil.getInstance().getDisplayListener());
        } else {
            img_tip.setVisibility(View.GONE);
        }

        // The listener may be null, in which case clicks on the cover and the box do nothing; both
        // report the same bean.
        imgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(bean);
                }
            }
        });
        LinearLayout ll_box = (LinearLayout) holder.getView(R.id.ll_box);
        ll_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(bean);
                }
            }
        });

        ImageView im_cart = (ImageView) holder.getView(R.id.im_cart);
        // The listener is attached whatever the cart flag is, but it can only fire while the
        // button is visible.
        im_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext,
                                DisplayActivity.class)
                                .putExtra("url", bean.getShopCar_url()));
            }
        });
        // The cart button shows only when the flag equals 2; any other value hides it.
        if (bean.getShopCar() == 2){
            im_cart.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().getImageLoader().displayImage(bean.getShopCar_img(), im_cart, ImageLoaderUtil.getInstance().getDisplayListener());
        }else{
            im_cart.setVisibility(View.GONE);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(YouLikeBean bean);
    }
}
