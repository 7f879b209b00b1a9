/*
 * Fills list rows for medicine search results using a holder pattern. buildConvertView inflates
 * item_medicine_info, buildHolder looks up each child view once into a MedicineViewHolder, and
 * bindViewDatas writes one MedicineBean into those cached views. Binding loads the image through
 * GlideUtil, sets the text fields, picks the OTC or Rx badge, shows promotion text, and formats
 * the price plus an optional member price. The cart icon is hooked to the listener given at
 * construction, and its callback reports the row position and the item's numeric id rather than
 * the bean itself.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public class SearchResultAdapter extends HolderAdapter<MedicineBean, SearchResultAdapter.MedicineViewHolder> {

    /**
     * Must be non-null whenever cart icons can be tapped, since the click handler calls it
     * directly.
     */
    private OnShopCarListener onShopCarListener;


    public SearchResultAdapter(Context context, List<MedicineBean> mDatas, OnShopCarListener onShopCarListener) {
        super(context, mDatas);
        this.onShopCarListener = onShopCarListener;
    }

    @Override
    public View buildConvertView(LayoutInflater mInflater, MedicineBean medicineBean, int position) {
        // The bean and position are ignored, so every row uses the same layout.
        return inflate(R.layout.item_medicine_info);
    }

    @Override
    public MedicineViewHolder buildHolder(View convertView, MedicineBean medicineBean, int position) {
        // Each view is resolved once here so binding can reuse them without repeated findViewById
        // lookups.
        MedicineViewHolder viewHolder = new MedicineViewHolder();
        viewHolder.medicinaImage = convertView.findViewById(R.id.medicina_image);
        viewHolder.medicineName = convertView.findViewById(R.id.medicineName);
        viewHolder.medicinePrice = convertView.findViewById(R.id.medicine_price);
        viewHolder.medicineSpec = convertView.findViewById(R.id.medicine_spec);
        viewHolder.medicineFactory = convertView.findViewById(R.id.medicine_factory);
        viewHolder.shopCart = convertView.findViewById(R.id.shop_cart);
        viewHolder.medicineActivityType = convertView.findViewById(R.id.medicine_activity_type);
        viewHolder.medicinaType = convertView.findViewById(R.id.medicina_type);
        viewHolder.medicine_vip_price = convertView.findViewById(R.id.medicine_vip_price);
        // 会员价格
        viewHolder.medicine_vip_price_layout = convertView.findViewById(R.id.medicine_vip_price_layout);
        return viewHolder;
    }

    @Override
    public void bindViewDatas(MedicineViewHolder viewHolder, MedicineBean medicineBean, int position) {
        GlideUtil.getInstance().loadImageView(mContext, medicineBean.getImgurl(), viewHolder.medicinaImage);

        /**
         * 值设置
         */
        viewHolder.medicineName.setText(medicineBean.getName());
        viewHolder.medicineSpec.setText(medicineBean.getSpec());
        viewHolder.medicineFactory.setText(medicineBean.getFactory());
        // Same mapping as the recycler list: "1" sets the otc drawable as background, "0" sets the
        // rx one, and anything else hides the badge.
        if (medicineBean.getIs_otc().equals("1")) {
            viewHolder.medicinaType.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.otc));
            viewHolder.medicinaType.setVisibility(View.VISIBLE);
        } else if (medicineBean.getIs_otc().equals("0")) {
            viewHolder.medicinaType.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.rx));
            viewHolder.medicinaType.setVisibility(View.VISIBLE);
        } else {
            viewHolder.medicinaType.setVisibility(View.GONE);
        }
        if (medicineBean.getActivity_type() != 0) {
            viewHolder.medicineActivityType.setVisibility(View.VISIBLE);
            viewHolder.medicineActivityType.setText(medicineBean.getActivity_text());
        } else {
            viewHolder.medicineActivityType.setVisibility(View.GONE);
        }
        // The price is split at the first dot. "¥8.5" gives p = 2, so "¥" and "5" get style1 and
        // "8" gets style2. Without a dot, everything after "¥" gets style2.
        String price = "¥" + medicineBean.getPrice();
        int p = price.indexOf(".");
        SpannableString ss = new SpannableString(price);
        ss.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (p > 0) {
            ss.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style2), 1, p, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style1), p + 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style2), 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewHolder.medicinePrice.setText(ss);

        /**
         * 点击事件
         */
        viewHolder.shopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured when this row was bound, and goodsId is the bean's
                // int id.
                onShopCarListener.onShopCartListener(position, medicineBean.getId());
            }
        });

        // TextUtils.isEmpty treats null and "" alike, so a missing member price hides the whole
        // layout. Otherwise the full "¥" string gets a single style1 span, with no split at the
        // dot.
        if (TextUtils.isEmpty(medicineBean.getMemberprice())) {
            viewHolder.medicine_vip_price_layout.setVisibility(View.GONE);
        } else {
            viewHolder.medicine_vip_price_layout.setVisibility(View.VISIBLE);
            String price2 = "¥" + medicineBean.getMemberprice();
            SpannableString ss2 = new SpannableString(price2);
            ss2.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style1), 0, price2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.medicine_vip_price.setText(ss2);
        }
    }

    public interface OnShopCarListener {
        void onShopCartListener(int position, int goodsId);
    }

    /**
     * Plain cache of one row's child views, filled in buildHolder and read in bindViewDatas.
     */
    public static class MedicineViewHolder {
        ImageView medicinaImage, shopCart;
        ImageView medicinaType;
        TextView medicineName, medicinePrice, medicineSpec, medicineFactory, medicineActivityType;
        TextView medicine_vip_price;
        RelativeLayout medicine_vip_price_layout;
    }
}
