/*
 * Supplies upgrade-level rows to HolderAdapter. Each row loads the bean's image through GlideUtil,
 * shows the name and content, and labels the button from the adapter-wide type. setPerfect only
 * stores a flag that is read at bind time, so rows already on screen keep their alpha until they
 * are bound again. Clicks pass the row's bean to the listener whatever the flag, so any blocking
 * has to happen in the listener.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.membersystem.newbean.UpgradeBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

/**
 * Levels the member can upgrade to, each with its badge, name, description and an upgrade button
 * ("现金升级" in cash mode, type 1; "兑换升级" in health value mode, type 0). The button is dimmed
 * until the profile is complete (setPerfect) but always reports the click.
 */
public class UpgradeAdapter extends HolderAdapter<UpgradeBean, UpgradeAdapter.UpgradeViewHolder> {
    /**
     * The type value that selects the cash label; any other type, 0 included, gets the exchange
     * label.
     */
    private static final int CRASH = 1;
    /**
     * Set once at construction and the same for all rows.
     */
    private final int type;
    private final OnLevelClickListener listener;
    /**
     * Starts false, so buttons are drawn at half alpha until setPerfect(true) is called.
     */
    private boolean isPerfect;

    public interface OnLevelClickListener {
        void onLevelClick(UpgradeBean upgradeBean);
    }

    public UpgradeAdapter(Context context, List<UpgradeBean> mDatas, int type, OnLevelClickListener listener) {
        super(context, mDatas);
        this.type = type;
        this.listener = listener;
    }

    /**
     * Does not refresh the list itself, so call it before the rows are bound or refresh the list
     * afterwards.
     */
    public void setPerfect(boolean perfect) {
        isPerfect = perfect;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, UpgradeBean bean, int position) {
        return inflate(R.layout.item_upgrade);
    }

    @Override
    public UpgradeViewHolder buildHolder(View itemView, UpgradeBean bean, int position) {
        UpgradeViewHolder holder = new UpgradeViewHolder();
        holder.levelImg = (ImageView) itemView.findViewById(R.id.upgrade_level_img);
        holder.levelName = (TextView) itemView.findViewById(R.id.upgrade_level_name);
        holder.content = (TextView) itemView.findViewById(R.id.upgrade_content);
        holder.upgradeBtn = (TextView) itemView.findViewById(R.id.upgrade_btn);
        return holder;
    }

    @Override
    public void bindViewDatas(UpgradeViewHolder holder, final UpgradeBean bean, int position) {
        // The image string is passed on as it is; loading and any failure handling happen inside
        // GlideUtil.
        GlideUtil.getInstance().loadImageView(mContext, bean.getImg(), holder.levelImg);
        holder.levelName.setText(bean.getName());
        holder.content.setText(bean.getContent());
        holder.upgradeBtn.setText(type == CRASH ? "现金升级" : "兑换升级");
        // Alpha is set on every bind in both cases, 1 when perfect and 0.5 otherwise, so no
        // earlier dimming is left on the view.
        holder.upgradeBtn.setAlpha(isPerfect ? 1f : 0.5f);
        // Each bind replaces the listener, so a click reports the bean this row was last bound to.
        holder.upgradeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLevelClick(bean);
                }
            }
        });
    }

    public static class UpgradeViewHolder {
        ImageView levelImg;
        TextView levelName;
        TextView content;
        TextView upgradeBtn;
    }
}
