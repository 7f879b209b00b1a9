/*
 * Lists member levels through the HolderAdapter base, showing each level's name and content. Both
 * texts are coloured with R.color.title_bar_color when the bean's level equals the level given at
 * construction, and with R.color.text_black1 otherwise. The current level cannot change during the
 * adapter's life, so showing a different current level needs a new adapter.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.membersystem.bean.IntroductionBean;

import java.util.List;

/**
 * Member levels and what each offers; the user's current level is highlighted.
 */
public class MemberIntroductionAdapter extends HolderAdapter<IntroductionBean, MemberIntroductionAdapter.IntroductionViewHolder> {
    /**
     * Compared with IntroductionBean.getLevel() on every bind, and final, so it never changes
     * after construction.
     */
    private final int currentLevel;

    public MemberIntroductionAdapter(Context context, List<IntroductionBean> mDatas, int currentLevel) {
        super(context, mDatas);
        this.currentLevel = currentLevel;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, IntroductionBean bean, int position) {
        return inflate(R.layout.item_member_introduction);
    }

    @Override
    public IntroductionViewHolder buildHolder(View itemView, IntroductionBean bean, int position) {
        IntroductionViewHolder holder = new IntroductionViewHolder();
        holder.name = (TextView) itemView.findViewById(R.id.level_name);
        holder.content = (TextView) itemView.findViewById(R.id.level_content);
        return holder;
    }

    @Override
    public void bindViewDatas(IntroductionViewHolder holder, IntroductionBean bean, int position) {
        holder.name.setText(bean.getName());
        holder.content.setText(bean.getContent());
        // Each bind sets a colour in both branches, so no earlier colour stays on the views.
        // Example: with currentLevel 2, the row for level 2 gets title_bar_color and the row for
        // level 3 gets text_black1.
        int color = mContext.getResources().getColor(bean.getLevel() == currentLevel ? R.color.title_bar_color : R.color.text_black1);
        holder.name.setTextColor(color);
        holder.content.setTextColor(color);
    }

    /**
     * Holds only the name and content views that buildHolder fills.
     */
    public static class IntroductionViewHolder {
        TextView name;
        TextView content;
    }
}
