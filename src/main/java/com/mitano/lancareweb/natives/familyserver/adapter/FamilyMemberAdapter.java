/*
 * Binds a MemberBean into a row made of the member's info area and four action areas (more
 * function, health archives, medicine and appointment), and forwards taps on them to an
 * OnFamilyMemberListener. Integer flags on the bean decide, section by section, what is shown. For
 * health, apply and register, a flag of 1 shows the arrow and passes true to the listener, while 2
 * hides the arrow and passes false. The owner flag, set through setOwner, decides whether other
 * members' info areas open editing, and the current user's own row never does. Name, relation and
 * avatar come from the same bean.
 */
package com.mitano.lancareweb.natives.familyserver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.widget.CircularImage;

import java.util.List;

public class FamilyMemberAdapter extends HolderAdapter<MemberBean,FamilyMemberAdapter.MemberListViewHolder> {

    private OnFamilyMemberListener onFamilyMemberListener;
    /**
     * Last holder built by buildHolder; bindViewDatas uses its own parameter instead.
     */
    private MemberListViewHolder holder;
    /**
     * Read when a row is bound, so a change only affects rows bound after it.
     */
    private boolean owner;

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public FamilyMemberAdapter(Context context, List<MemberBean> data) {
        super(context, data);
    }

    public void setOnMemberCheckListener(OnFamilyMemberListener onFamilyMemberListener)
    {
        this.onFamilyMemberListener = onFamilyMemberListener;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, MemberBean data, int position) {
        return inflate(R.layout.item_member_list);
    }

    @Override
    public MemberListViewHolder buildHolder(View v, MemberBean data, int position) {
        // Looks up each view inside v and keeps it in the holder so bindViewDatas can reach it
        // directly.
        holder = new MemberListViewHolder();
        holder.imgHead = (CircularImage) v.findViewById(R.id.img_head);
        holder.memberName = (TextView) v.findViewById(R.id.member_name);
        holder.relationShip = (TextView) v.findViewById(R.id.relation_ship);
        holder.memberArrow =(ImageView) v.findViewById(R.id.member_arrow);
        holder.healthArrow =(ImageView) v.findViewById(R.id.health_arrow);
        holder.medicineArrow =(ImageView) v.findViewById(R.id.medicine_arrow);
        holder.appointmentArrow =(ImageView) v.findViewById(R.id.appointment_arrow);
        holder.rr_one_member_info = (RelativeLayout)v.findViewById(R.id.rr_one_member_info);
        holder.rr_three_health_archives = (RelativeLayout)v.findViewById(R.id.rr_three_health_archives);
        holder.more_function = (RelativeLayout)v.findViewById(R.id.more_function);
        holder.rr_five_medicine = (RelativeLayout)v.findViewById(R.id.rr_five_medicine);
        holder.rr_seven_appointment = (RelativeLayout)v.findViewById(R.id.rr_seven_appointment);
        holder.more_info = (RelativeLayout) v.findViewById(R.id.more_function);
        return holder;
    }

    @Override
    public void bindViewDatas(MemberListViewHolder holder, final MemberBean memberBean, final int position) {
        //第一个跳转逻辑
        if (memberBean.getKind()==1){
            // Kind 1 shows the more-function area and makes it open the bean's kindurl, and kind 2
            // hides it. Any other kind leaves the area's visibility and listener as they already
            // were on the view.
            holder.more_function.setVisibility(View.VISIBLE);
            holder.more_function.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onFamilyMemberListener!=null){
                        onFamilyMemberListener.onFreeDiseaseListener(memberBean.getKindurl());
                    }
                }
            });
        }else if (memberBean.getKind()==2){
            holder.more_function.setVisibility(View.GONE);
        }
        //第三个跳转逻辑
        if (memberBean.getHealth()==1){
            // Health 1 shows the arrow and reports true with healthurl. Health 2 hides the arrow
            // but the area still reports taps, with false, so the listener gets a tap in both
            // cases and tells them apart by the boolean.
            holder.healthArrow.setVisibility(View.VISIBLE);
            holder.rr_three_health_archives.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   if (onFamilyMemberListener!=null){
                       onFamilyMemberListener.onHealthListener(true,memberBean.getHealthurl());
                   }
                }
            });
        }
        else if ( memberBean.getHealth() == 2 ){
            holder.healthArrow.setVisibility(View.GONE);
            holder.rr_three_health_archives.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onFamilyMemberListener!=null){
                        onFamilyMemberListener.onHealthListener(false,memberBean.getHealthurl());
                    }
                }
            });
        }
        //第五个跳转逻辑
        if (memberBean.getApply()==1){
            // Same scheme for apply and applyurl: 1 shows medicineArrow and passes true, and 2
            // hides it and passes false.
            holder.medicineArrow.setVisibility(View.VISIBLE);
            holder.rr_five_medicine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   if (onFamilyMemberListener!=null){
                       onFamilyMemberListener.onOpenMedicineListener(true,memberBean.getApplyurl());
                   }
                }
            });
        }else if (memberBean.getApply() == 2){
            holder.medicineArrow.setVisibility(View.GONE);
            holder.rr_five_medicine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onFamilyMemberListener!=null){
                        onFamilyMemberListener.onOpenMedicineListener(false,memberBean.getApplyurl());
                    }
                }
            });
        }
        // An isme of 1 marks the current user's own row, which shows a fixed label instead of the
        // full name and hides the relation. Other rows show name and relation, and the relation is
        // set visible in this branch because the first branch hides it on the same view.
        if (memberBean.getIsme()==1){
            holder.memberName.setText("我");
            holder.relationShip.setVisibility(View.GONE);
        }else {
            holder.memberName.setText(memberBean.getFullname());
            holder.relationShip.setText(memberBean.getRelation());
            holder.relationShip.setVisibility(View.VISIBLE);
        }
        // Each of the three branches sets both the arrow and the listener. The own row is never
        // tappable, and other rows are tappable only when owner is true, in which case a tap
        // reports the full name and user id for editing.
        if (memberBean.getIsme() == 1){
            holder.memberArrow.setVisibility(View.GONE);
            holder.rr_one_member_info.setOnClickListener(null);
        }
        else if (owner){
            holder.memberArrow.setVisibility(View.VISIBLE);
            holder.rr_one_member_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onFamilyMemberListener!=null){
                        onFamilyMemberListener.onEditMemberListener(memberBean.getFullname(),memberBean.getUserid());
                    }
                }
            });
        }else {
            holder.memberArrow.setVisibility(View.GONE);
            holder.rr_one_member_info.setOnClickListener(null);
        }
        // Register 1 shows the appointment arrow and passes true, and 2 hides it and passes false;
        // both pass the member's user id and full name. As in the health and apply sections, other
        // values change nothing here.
        if (memberBean.getRegister()==1){
            holder.appointmentArrow.setVisibility(View.VISIBLE);
            holder.rr_seven_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onFamilyMemberListener!=null){
                        onFamilyMemberListener.onAppointmentListener(true,memberBean.getUserid(),memberBean.getFullname());
                    }
                }
            });
        }else if (memberBean.getRegister()==2){
            holder.appointmentArrow.setVisibility(View.GONE);
            holder.rr_seven_appointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onFamilyMemberListener!=null){
                        onFamilyMemberListener.onAppointmentListener(false,memberBean.getUserid(),memberBean.getFullname());
                    }
                }
            });
        }
        GlideUtil.getInstance().loadImageView(mContext,memberBean.getAvatar(),holder.imgHead);
    }

    public static class MemberListViewHolder{
        CircularImage imgHead;
        TextView memberName;
        TextView relationShip;
        ImageView memberArrow;
        ImageView healthArrow;
        ImageView medicineArrow;
        ImageView appointmentArrow;
        RelativeLayout rr_one_member_info;
        RelativeLayout rr_three_health_archives;
        RelativeLayout more_function;
        RelativeLayout rr_five_medicine;
        RelativeLayout rr_seven_appointment;
        RelativeLayout more_info;
    }
    /**
     * The String given to onFreeDiseaseListener, onHealthListener and onOpenMedicineListener is
     * the bean's kindurl, healthurl or applyurl. canArrow is true when the matching flag is 1 and
     * false when it is 2.
     */
    public interface OnFamilyMemberListener{
        void onFreeDiseaseListener(String memberAllDataStr);
        void onHealthListener(boolean canArrow,String memberAllDataStr);
        void onOpenMedicineListener(boolean canArrow,String memberAllDataStr);
        void onAppointmentListener(boolean canArrow,int userId ,String name);
        void onEditMemberListener(String memberName,int userId);
    }
}
