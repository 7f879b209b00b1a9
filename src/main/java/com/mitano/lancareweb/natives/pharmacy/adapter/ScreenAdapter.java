/*
 * Binds one MedicineBean to each list row of a recycler adapter. It fills the name, image, spec
 * and factory, builds a price in three styles, and toggles the prescription-type icon, promotion
 * text, label image and sold-out overlay. It also wires two tap targets to a listener supplied by
 * the caller. The listener is fixed at construction and checked for null on each click, so passing
 * null makes row and cart taps do nothing. Every optional view is set to VISIBLE or GONE in both
 * branches, so a reused row never keeps the previous item's state.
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
import com.mitano.lancareweb.util.StringUtils;

import java.util.List;

public class ScreenAdapter extends BaseRecyclerViewAdapter<MedicineBean> {

    /**
     * Held for the adapter's whole life and may be null, which both click handlers tolerate.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public ScreenAdapter(Context mContext, List<MedicineBean> data, int layoutId, OnItemClickLitener onItemClickLitener) {
        super(mContext, data, layoutId);
        this.mOnItemClickLitener = onItemClickLitener;
    }

    /**
     * 绑定数据
     *
     * @param holder   适配器绑定数据holder
     * @param position 适配器绑定数据position
     */
    @Override
    public void convert(BaseHolder holder, final MedicineBean t, final int position) {
        holder.setText(R.id.medicineName, t.getName());
        holder.setImageURI(mContext, R.id.medicina_image, t.getImgurl());
        // is_otc "1" shows the otc drawable, "0" shows the rx drawable, and any other value hides
        // the icon.
        if (t.getIs_otc().equals("1")) {
            holder.setImageResource(mContext, R.id.medicina_type, R.drawable.otc);
            holder.getView(R.id.medicina_type).setVisibility(View.VISIBLE);
        } else if (t.getIs_otc().equals("0")) {
            holder.setImageResource(mContext, R.id.medicina_type, R.drawable.rx);
            holder.getView(R.id.medicina_type).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.medicina_type).setVisibility(View.GONE);
        }
        // Any non-zero activity_type shows the promotion label filled with activity_text, and zero
        // hides it.
        if (t.getActivity_type() != 0) {
            holder.getView(R.id.medicine_activity_type).setVisibility(View.VISIBLE);
            holder.setText(R.id.medicine_activity_type, t.getActivity_text());
        } else {
            holder.getView(R.id.medicine_activity_type).setVisibility(View.GONE);
        }
        holder.setText(R.id.medicine_spec, t.getSpec());
        holder.setText(R.id.medicine_factory, t.getFactory());
        // Splits the price into styled pieces. For price "12.50" the text is "¥12.50" and p is 3,
        // so "¥" gets style1, "12" gets style2 and "50" gets style1, while the dot keeps the
        // default look. Index 0 is always the currency sign, so p is never 0 and p > 0 only means
        // a dot exists. For "¥12", p is -1 and all of "12" gets style2.
        String price = "¥" + t.getPrice();
        int p = price.indexOf(".");
        SpannableString ss = new SpannableString(price);
        ss.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (p > 0) {
            ss.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style2), 1, p, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style1), p + 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style2), 1, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.setText(R.id.medicine_price, ss);
        // t and position are captured as they were at bind time, so both callbacks report the item
        // and index this row held when convert last ran.
        holder.getView(R.id.screen_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(t);
                }

            }
        });
        holder.getView(R.id.shop_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onShopCar(t, position);
                }
            }
        });
        if (!StringUtils.isEmpty(t.getLabel_url())) {
            holder.getView(R.id.img_tip).setVisibility(View.VISIBLE);
            holder.setImageURI(mContext, R.id.img_tip, t.getLabel_url());
        } else {
            holder.getView(R.id.img_tip).setVisibility(View.GONE);
        }
        if (t.getIs_sell_out() == 1) {
            holder.getView(R.id.ll_sold_out_box).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.ll_sold_out_box).setVisibility(View.GONE);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(MedicineBean bean);

        void onShopCar(MedicineBean bean, int index);
    }
}
