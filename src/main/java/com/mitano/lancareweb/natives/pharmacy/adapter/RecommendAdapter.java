/*
 * Binds MedicineBean rows for a RecyclerView. Each row shows a name, an image, an OTC or Rx badge,
 * a styled price and a sold-out overlay, and has an expandable introduction panel. The panel's
 * open state lives in each bean's needMore flag, so a reused holder redraws it from the data.
 * currentPostion and oldPosition track the row to open and the row last opened. setCurrentPostion
 * must be called with a valid index before updateData, which opens that row and closes the
 * previous one.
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

public class RecommendAdapter extends BaseRecyclerViewAdapter<MedicineBean> {

    public interface OnItemClickLitener {
        void onMoreClick(MedicineBean medicineBean, int pos);

        void onItemClick(MedicineBean medicineBean);
    }

    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Index of the row last opened by updateData, or -1 when none is open.
     */
    private int oldPosition = -1;
    /**
     * Index that updateData will open; set through setCurrentPostion, and reset to -1 by close or
     * by resetLastData(true).
     */
    private int currentPostion = -1;

    public RecommendAdapter(Context context, List<MedicineBean> datas, int item, OnItemClickLitener listener) {
        super(context, datas, item);
        mOnItemClickLitener = listener;
    }

    @Override
    public void convert(final BaseHolder holder, final MedicineBean medicineBean, final int position) {
        holder.setText(R.id.medicineName, medicineBean.getName());
        holder.setImageURI(mContext, R.id.medicina_image, medicineBean.getImgurl());
        // "1" shows the OTC badge, "0" shows the Rx badge, and any other value hides it.
        // Visibility is set in every branch because a reused holder may still carry GONE from an
        // earlier item.
        if (medicineBean.getIs_otc().equals("1")) {
            holder.setImageResource(mContext, R.id.medicina_type, R.drawable.otc);
            holder.getView(R.id.medicina_type).setVisibility(View.VISIBLE);
        } else if (medicineBean.getIs_otc().equals("0")) {
            holder.setImageResource(mContext, R.id.medicina_type, R.drawable.rx);
            holder.getView(R.id.medicina_type).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.medicina_type).setVisibility(View.GONE);
        }

        //价格
        String priceStr = "¥" + medicineBean.getPrice();
        // For example, the price "12.50" gives "¥12.50" with pointPosition 3. "¥" gets style1 (0
        // to 1), "12" gets style2 (1 to 3) and "50" gets style1 (4 to 6), while the point itself
        // gets no span. Index 0 is always "¥", so a result above 0 means a decimal point was
        // found.
        int pointPosition = priceStr.indexOf(".");
        SpannableString priceStyle = new SpannableString(priceStr);
        priceStyle.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style1), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (pointPosition > 0) {
            priceStyle.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style2), 1, pointPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceStyle.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style1), pointPosition + 1, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Without a point, for example "¥12", everything after "¥" gets style2.
            priceStyle.setSpan(new TextAppearanceSpan(mContext, R.style.single_money_style2), 1, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.setText(R.id.medicine_price, priceStyle);

        // Passes the bean and the bind-time position to the listener; expanding the panel is left
        // to updateData.
        holder.getView(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onMoreClick(medicineBean, position);
                }
            }
        });

        // Collapses this row directly and clears both indices, so the next updateData has no
        // previous row to reset.
        holder.getView(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPostion = -1;
                oldPosition = -1;
                medicineBean.setNeedMore(false);
                holder.getView(R.id.introduce_rr).setVisibility(View.GONE);
                // recommend_info stays disabled while the panel is open, which blocks onItemClick
                // until the panel is closed.
                holder.getView(R.id.recommend_info).setEnabled(true);
            }
        });

        holder.getView(R.id.recommend_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(medicineBean);
                }
            }
        });

        //根据状态显示隐藏布局
        if (mDatas.get(position).isNeedMore()) {
            holder.setText(R.id.introduce, mDatas.get(position).getMainfunc());
            holder.getView(R.id.introduce_rr).setVisibility(View.VISIBLE);
            holder.getView(R.id.recommend_info).setEnabled(false);
        } else {
            holder.getView(R.id.introduce_rr).setVisibility(View.GONE);
            holder.getView(R.id.recommend_info).setEnabled(true);
        }

        //没货
        if (mDatas.get(position).getIs_sell_out() == 1) {
            holder.getView(R.id.ll_sold_out_box).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.ll_sold_out_box).setVisibility(View.GONE);
        }
    }

    /**
     * Example: row 2 is open (oldPosition 2), then setCurrentPostion(5) is called. updateData
     * first resets row 2, then sets needMore on row 5, redraws only that row and stores 5 as
     * oldPosition.
     */
    public void updateData() {
        if (oldPosition != -1) {
            resetLastData(false);
        }
        mDatas.get(currentPostion).setNeedMore(true);
        notifyItemChanged(currentPostion);
        oldPosition = currentPostion;
    }

    /**
     * 重置上一个状态
     */
    public void resetLastData(boolean isClear) {
        // Acts only while currentPostion is not -1 and closes the row at oldPosition. With isClear
        // false, as called from updateData, both indices are kept for the row being opened.
        if (currentPostion != -1) {
            mDatas.get(oldPosition).setNeedMore(false);
            notifyItemChanged(oldPosition);
            if (isClear) {
                currentPostion = -1;
                oldPosition = -1;
            }
        }
    }


    public void setCurrentPostion(int currentPostion) {
        this.currentPostion = currentPostion;
    }
}
