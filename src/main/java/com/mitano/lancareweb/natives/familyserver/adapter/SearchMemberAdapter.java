/*
 * Lists search results as rows with avatar, name, phone, ID number and location. Each row offers
 * three actions: send an invitation, view member info and view doctor info. The listener is given
 * to the constructor, and each bind sets new click listeners that capture that row's MemberBean.
 * Every action identifies the member by getId, not by the getUserid used by the other adapters in
 * this package.
 */
package com.mitano.lancareweb.natives.familyserver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.widget.CircularImage;

import java.util.List;

public class SearchMemberAdapter extends HolderAdapter<MemberBean,SearchMemberAdapter.MemberViewHolder> {

    private OnSendInvitationListener onSendInvitationListener;
    private MemberViewHolder holder;

    public SearchMemberAdapter(Context context, List<MemberBean> data,OnSendInvitationListener onSendInvitationListener) {
        super(context, data);
        this.onSendInvitationListener = onSendInvitationListener;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, MemberBean data, int position) {
        return inflate(R.layout.item_search_member);
    }

    @Override
    public MemberViewHolder buildHolder(View v, MemberBean data, int position) {
        // Looks up each view in the inflated item_search_member row so bindViewDatas can set them
        // without searching again.
        holder = new MemberViewHolder();
        holder.imgHead = (CircularImage) v.findViewById(R.id.img_head);
        holder.memberName = (TextView) v.findViewById(R.id.member_name);
        holder.memberPhone = (TextView) v.findViewById(R.id.member_phone);
        holder.memberIdcard = (TextView) v.findViewById(R.id.member_idcard);
        holder.address = (TextView) v.findViewById(R.id.address);
        holder.sendInvitation = (TextView) v.findViewById(R.id.send_invitation);
        holder.checkInfo = (TextView) v.findViewById(R.id.check_info);
        holder.checkDoctorInfo = (TextView) v.findViewById(R.id.check_doctorinfo);
        return holder;
    }

    @Override
    public void bindViewDatas(MemberViewHolder holder, final MemberBean memberBean, int position) {
        holder.memberName.setText(memberBean.getFullname());
        GlideUtil.getInstance().loadImageView(mContext,memberBean.getAvatar(),holder.imgHead);
        // Phone and ID number are shown after fixed labels; string concatenation turns a null
        // value into the text "null".
        holder.memberPhone.setText("手机号:" + memberBean.getPhone());
        holder.memberIdcard.setText("身份证号:" + memberBean.getCitizen_id_number());
        holder.sendInvitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSendInvitationListener!=null){
                    onSendInvitationListener.onSendInvitation(memberBean.getId());
                }
            }
        });
        holder.checkInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSendInvitationListener!=null){
                    // Passes both getPhone and getFullmobile along with the ID number and name, so
                    // the receiver gets both phone values.
                    onSendInvitationListener.onCheckMemberInfo(memberBean.getId(),memberBean.getPhone(),memberBean.getCitizen_id_number(),memberBean.getFullname(),memberBean.getFullmobile());
                }
            }
        });
        holder.checkDoctorInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSendInvitationListener!=null){
                    onSendInvitationListener.onCheckDoctorInfo(memberBean.getId());
                }
            }
        });
        // Location is set last, after the listeners, and with no label, unlike phone and ID
        // number.
        holder.address.setText(memberBean.getLocation());
    }

    public static class MemberViewHolder{
        CircularImage imgHead;
        TextView memberName;
        TextView memberPhone;
        TextView memberIdcard;
        TextView address;
        TextView sendInvitation;
        TextView checkInfo;
        TextView checkDoctorInfo;
    }
    /**
     * The int parameter named userId receives MemberBean.getId(), not getUserid().
     */
    public interface  OnSendInvitationListener{
        void onSendInvitation(int userId);
        void onCheckMemberInfo(int userId,String phone,String idCard,String name,String mobile);
        void onCheckDoctorInfo(int userId);
    }
}
