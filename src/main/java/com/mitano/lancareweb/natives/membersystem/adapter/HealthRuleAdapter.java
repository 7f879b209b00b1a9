/*
 * HolderAdapter subclass for the level rule table: buildConvertView inflates one row layout,
 * buildHolder finds the badge image and two text views, and bindViewDatas fills them from a
 * HealthLevelRuleBean. The badge is loaded through GlideUtil with the adapter's context, and the
 * threshold text comes from getCores.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthLevelRuleBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

/**
 * Rows of the level rule table: level badge, level name and the health value threshold (under
 * HealthRuleHeaderView's titles).
 */
public class HealthRuleAdapter extends HolderAdapter<HealthLevelRuleBean, HealthRuleAdapter.HealthRuleViewHolder> {

    public HealthRuleAdapter(Context context, List<HealthLevelRuleBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, HealthLevelRuleBean bean, int position) {
        // The bean and position are ignored, so every row uses the same layout.
        return inflate(R.layout.item_health_rule);
    }

    @Override
    public HealthRuleViewHolder buildHolder(View itemView, HealthLevelRuleBean bean, int position) {
        HealthRuleViewHolder holder = new HealthRuleViewHolder();
        // The casts assume the row layout defines these ids with these view types; a mismatch
        // throws ClassCastException here.
        holder.levelImg = (ImageView) itemView.findViewById(R.id.rule_level_img);
        holder.levelName = (TextView) itemView.findViewById(R.id.rule_level_name);
        holder.levelValue = (TextView) itemView.findViewById(R.id.rule_level_value);
        return holder;
    }

    @Override
    public void bindViewDatas(HealthRuleViewHolder holder, HealthLevelRuleBean bean, int position) {
        // mContext comes from the base class, set by the constructor's call to super.
        GlideUtil.getInstance().loadImageView(mContext, bean.getImg(), holder.levelImg);
        holder.levelName.setText(bean.getName());
        holder.levelValue.setText(bean.getCores());
    }

    /**
     * Plain static holder with package-private fields, filled in buildHolder and read in
     * bindViewDatas; being static, it keeps no reference to the adapter.
     */
    public static class HealthRuleViewHolder {
        ImageView levelImg;
        TextView levelName;
        TextView levelValue;
    }
}
