/*
 * Lists health value records, each row showing an insert time, a type, an amount and an icon. It
 * uses the HolderAdapter hooks to inflate item_health_detial, build a holder whose views
 * ButterKnife binds, and fill that holder from the bean.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthValueDetialBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public class HealthDetialAdapter extends HolderAdapter<HealthValueDetialBean, HealthDetialAdapter.HealthValueDetialHolder> {
    /**
     * Keeps the most recently built holder; bindViewDatas works on the holder passed in, not on
     * this field.
     */
    private HealthValueDetialHolder holder;

    public HealthDetialAdapter(Context context, List<HealthValueDetialBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, HealthValueDetialBean healthValueDetialBean, int position) {
        return inflate(R.layout.item_health_detial);
    }

    @Override
    public HealthValueDetialHolder buildHolder(View itemView, HealthValueDetialBean healthValueDetialBean, int position) {
        holder =new HealthValueDetialHolder(itemView);
        return holder;
    }

    @Override
    public void bindViewDatas(HealthValueDetialHolder holder, HealthValueDetialBean healthValueDetialBean, int position) {
        holder.date.setText(healthValueDetialBean.getInserttime());
        holder.type.setText(healthValueDetialBean.getType());
        holder.amount.setText(healthValueDetialBean.getAmount());
        // The icon URL goes to GlideUtil together with mContext, which this class inherits from
        // HolderAdapter.
        GlideUtil.getInstance().loadImageView(mContext,healthValueDetialBean.getIco_img(),holder.img_icon);

    }

    static class HealthValueDetialHolder {
        @BindView(R.id.health_img)
        ImageView img_icon;
        @BindView(R.id.health_date)
        TextView date;
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.health_amount)
        TextView amount;

        HealthValueDetialHolder(View view) {
            // Fills the four @BindView fields from the given row view, and each of those views is
            // required.
            ButterKnife.bind(this, view);
        }
    }
}
