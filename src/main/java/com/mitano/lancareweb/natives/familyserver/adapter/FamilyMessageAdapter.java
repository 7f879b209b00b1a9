/*
 * Binds FamilyMessageBean entries into rows that show the applicant's name, a status text, the
 * message content and a head image. The status text is tinted according to its value. The color it
 * had right after inflation is saved in the holder, so statuses without a color of their own can
 * go back to it.
 */
package com.mitano.lancareweb.natives.familyserver.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.familyserver.bean.FamilyMessageBean;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.widget.CircularImage;

import java.util.List;

public class FamilyMessageAdapter extends HolderAdapter<FamilyMessageBean,FamilyMessageAdapter.MessageViewHolder> {
    /**
     * Only the last holder built; bindViewDatas uses its parameter.
     */
    private MessageViewHolder holder;
    public FamilyMessageAdapter(Context context, List<FamilyMessageBean> data) {
        super(context, data);
    }
    @Override
    public View buildConvertView(LayoutInflater inflater, FamilyMessageBean data, int position) {
        return inflate(R.layout.item_family_message);
    }

    @Override
    public MessageViewHolder buildHolder(View v, FamilyMessageBean data, int position) {
         holder = new MessageViewHolder();
         holder.headImage = (CircularImage) v.findViewById(R.id.img_head);
         holder.applyName = (TextView) v.findViewById(R.id.apply_name);
         holder.dealStatus = (TextView) v.findViewById(R.id.deal_status);
         // Read before any setTextColor call on this view, so it captures the layout's own colors.
         // Once a status has recolored the text, this saved state list is the only way back to
         // them.
         holder.defaultStatusColors = holder.dealStatus.getTextColors();
         holder.messageContent = (TextView) v.findViewById(R.id.message_content);
        return holder;
    }

    @Override
    public void bindViewDatas(MessageViewHolder holder, FamilyMessageBean data, int position) {
        holder.applyName.setText(data.getApplyName());
        // getDealStatus must not be null, since it is compared by value. Only these two statuses
        // set a color; any other status uses the layout's original color.
        if (data.getDealStatus().equals("已同意")){
            holder.dealStatus.setTextColor(mContext.getResources().getColor(R.color.status_normal_color));
        }else if (data.getDealStatus().equals("待处理")){
            holder.dealStatus.setTextColor(mContext.getResources().getColor(R.color.status_agree_color));
        }else {
            holder.dealStatus.setTextColor(holder.defaultStatusColors);
        }
        holder.dealStatus.setText(data.getDealStatus());
        holder.messageContent.setText(data.getMessageContent());
        GlideUtil.getInstance().loadImageView(mContext,data.getHeadUrl(),holder.headImage);
    }

    /**
     * defaultStatusColors lives in the holder because each row's TextView has its own inflated
     * colors to restore.
     */
    public static class MessageViewHolder{
        CircularImage headImage;
        TextView applyName;
        TextView dealStatus;
        ColorStateList defaultStatusColors;
        TextView messageContent;
    }
}
