/*
 * Shows members as rows with an avatar and full name on top of HolderAdapter, which asks this
 * class for a row view, for a holder for that view and then for the binding of a MemberBean into
 * the holder. Each bind sets new tap and long-press listeners on the row container, and these
 * capture that member's user id and position. Both kinds of press go to the one OnItemClickLitener
 * set through setOnItemClickLitener, and a long press also vibrates for 70 ms before reporting.
 */
package com.mitano.lancareweb.natives.familyserver.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public class AllMemberAdapter extends HolderAdapter<MemberBean,AllMemberAdapter.MemberViewHolder> {

    /**
     * Keeps only the holder most recently created by buildHolder; bindViewDatas works on the
     * holder passed to it, not on this field.
     */
    private MemberViewHolder holder;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public AllMemberAdapter(Context context, List<MemberBean> data) {
        super(context, data);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, MemberBean data, int position) {
        return inflate(R.layout.item_member_info);
    }

    @Override
    public MemberViewHolder buildHolder(View v, MemberBean data, int position) {
        // The constructor binds the annotated fields to views inside v, so the inflated row must
        // contain img_head, member_name and item.
        holder = new MemberViewHolder(v);
        return holder;
    }

    @Override
    public void bindViewDatas(MemberViewHolder holder, final MemberBean memberBean, final int position) {
        holder.memberName.setText(memberBean.getFullname());
        GlideUtil.getInstance().loadImageView(mContext,memberBean.getAvatar(),holder.imgHead);
        // Setting a listener replaces the one from an earlier bind of the same view, so the row
        // reports the member it currently shows.
        holder.item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemClickLitener!=null){
                    Vibrator vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(70);
                    mOnItemClickLitener.onDeleteMember(memberBean.getUserid(),position);}
                // The long press is consumed when a listener took it, so lifting the finger does not
                // also fire the click listener below.
                return  mOnItemClickLitener!=null;
            }
        });
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickLitener!=null){
                    mOnItemClickLitener.onItemClick(memberBean.getUserid(),position);
                }
            }
        });
    }

    static class MemberViewHolder{
        @BindView(R.id.img_head)
        ImageView imgHead;
        @BindView(R.id.member_name)
        TextView memberName;
        @BindView(R.id.item)
        RelativeLayout item;

        MemberViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
    /**
     * onItemClick reports a tap and onDeleteMember a long press, each with the member's user id
     * and list position.
     */
    public interface OnItemClickLitener{
        void onItemClick(int userId,int position);
        void onDeleteMember(int userId,int position);
    }
}
