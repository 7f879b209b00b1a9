/*
 * Lists extra health functions, each row showing a title, a description and an icon loaded through
 * GlideUtil. Rows are built through the three HolderAdapter hooks, with their views bound by
 * ButterKnife. Tapping a row hands that row's alias to the registered OnItemClickLitener.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthMoreFunctionBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public class HealthMoreAdapter extends HolderAdapter<HealthMoreFunctionBean,HealthMoreAdapter.FunctionViewHolder>{
    /**
     * Holds the last built holder; binding works on the holder passed in, not on this field.
     */
    private FunctionViewHolder holder;
    private OnItemClickLitener mOnItemClickLitener;
    public HealthMoreAdapter(Context context, List<HealthMoreFunctionBean> mDatas) {
        super(context, mDatas);
    }
    /**
     * The listener is read at click time, so it may be set after rows are bound; while it is null,
     * clicks do nothing.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, HealthMoreFunctionBean healthMoreFunctionBean, int position) {
        return inflate(R.layout.item_health_more);
    }

    @Override
    public FunctionViewHolder buildHolder(View itemView, HealthMoreFunctionBean healthMoreFunctionBean, int position) {
        holder = new FunctionViewHolder(itemView);
        return holder;
    }

    @Override
    public void bindViewDatas(FunctionViewHolder holder, final HealthMoreFunctionBean moreFunctionBean, int position) {
        holder.functionTitle.setText(moreFunctionBean.getTitle());
        holder.functionIntroduce.setText(moreFunctionBean.getContent());
        GlideUtil.getInstance().loadImageView(mContext,moreFunctionBean.getImg_url(),holder.functionIcon);
        // Each bind replaces the previous listener, so a reused row reports the alias of the bean
        // it now shows.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(moreFunctionBean.getAlias());
                }
            }
        });
    }

    static class FunctionViewHolder {
        @BindView(R.id.item)
        RelativeLayout item;
        @BindView(R.id.function_title)
        TextView functionTitle;
        @BindView(R.id.function_introduce)
        TextView functionIntroduce;
        @BindView(R.id.function_icon)
        ImageView functionIcon;

        FunctionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    /**
     * Receives only the alias of the tapped function, not its position.
     */
    public interface  OnItemClickLitener{
        void  onItemClick(String alias);
    }
}
