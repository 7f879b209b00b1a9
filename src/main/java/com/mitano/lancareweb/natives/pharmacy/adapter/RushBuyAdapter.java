/*
 * Binds MedicineBean rows for a RecyclerView with name, image, an OTC or Rx badge and a styled
 * price, using the same rules as RecommendAdapter. It also shows an activity label, and only when
 * getActivity_type() is non-zero. It has no click handling and keeps no state beyond its base
 * class.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.recycler.BaseHolder;
import com.mitano.lancareweb.base.recycler.BaseRecyclerViewAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;

import java.util.List;

public class RushBuyAdapter extends BaseRecyclerViewAdapter<MedicineBean> {


    public RushBuyAdapter(Context context, List<MedicineBean> datas, int item) {
        super(context, datas, item);
    }

    @Override
    public void convert(BaseHolder holder, MedicineBean medicineBean, int position) {
        holder.setText(R.id.medicineName, medicineBean.getName());
        holder.setImageURI(mContext, R.id.medicina_image, medicineBean.getImgurl());
        // "1" shows the OTC badge, "0" the Rx badge, and any other value hides it. Each branch
        // sets visibility because holders are reused across items.
        if (medicineBean.getIs_otc().equals("1")) {
            holder.setImageResource(mContext, R.id.medicina_type, R.drawable.otc);
            holder.getView(R.id.medicina_type).setVisibility(View.VISIBLE);
        } else if (medicineBean.getIs_otc().equals("0")) {
            holder.setImageResource(mContext, R.id.medicina_type, R.drawable.rx);
            holder.getView(R.id.medicina_type).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.medicina_type).setVisibility(View.GONE);
        }

        // A type of 0 hides the label; any other value shows getActivity_text(). Both branches set
        // visibility so a reused holder does not keep an earlier item's label.
        if (medicineBean.getActivity_type() != 0) {
            holder.getView(R.id.medicine_activity_type).setVisibility(View.VISIBLE);
            holder.setText(R.id.medicine_activity_type, medicineBean.getActivity_text());
        } else {
            holder.getView(R.id.medicine_activity_type).setVisibility(View.GONE);
        }
        //价格
        String priceStr = "¥" + medicineBean.getPrice();
        // For example, the price "8" gives "¥8", and indexOf returns -1, so the else branch gives
        // everything after "¥" style2. With "12.50", "12" gets style2, "50" gets style1, and the
        // point gets no span.
        int pointPosition = priceStr.indexOf(".");
        SpannableString priceStyle = new SpannableString(priceStr);
        priceStyle.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (pointPosition > 0) {
            priceStyle.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style2), 1, pointPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceStyle.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style1), pointPosition + 1, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            priceStyle.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style2), 1, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.setText(R.id.medicine_price, priceStyle);
    }
}
