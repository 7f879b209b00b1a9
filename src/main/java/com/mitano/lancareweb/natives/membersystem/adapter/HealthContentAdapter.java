/*
 * Shows health content entries through the HolderAdapter hooks; each row has a title plus an
 * introduction built by joining the entry's content lines, with each line followed by a newline.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthContentBean;

import java.util.List;

public class HealthContentAdapter extends HolderAdapter<HealthContentBean, HealthContentAdapter.HealthContentViewHolder> {
    private HealthContentViewHolder holder;
    /**
     * One buffer is shared by every bindViewDatas call and emptied at the start of each, so no
     * text from a previously bound row carries over.
     */
    private StringBuffer sf = new StringBuffer();
    public HealthContentAdapter(Context context, List<HealthContentBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, HealthContentBean healthContentBean, int position) {
        return inflate(R.layout.item_health_content);
    }

    @Override
    public HealthContentViewHolder buildHolder(View itemView, HealthContentBean healthContentBean, int position) {
        holder = new HealthContentViewHolder();
        holder.title = (TextView) itemView.findViewById(R.id.health_title);
        holder.introduce = (TextView) itemView.findViewById(R.id.health_introduce);
        return holder;
    }

    @Override
    public void bindViewDatas(HealthContentViewHolder holder, HealthContentBean healthContentBean, int position) {
        holder.title.setText(healthContentBean.getTitle());

        //清空上一次拼接的内容
        sf.delete(0,sf.length());
        // Each line is followed by a newline, so content ["a", "b"] becomes "a\nb\n" with a
        // trailing break; getContent must return a non-null list.
        for (int i = 0; i < healthContentBean.getContent().size(); i++) {
            sf.append(healthContentBean.getContent().get(i) + "\n");
        }
        holder.introduce.setText(sf.toString());
    }

    public static class HealthContentViewHolder {

        TextView title;

        TextView introduce;

    }
}
