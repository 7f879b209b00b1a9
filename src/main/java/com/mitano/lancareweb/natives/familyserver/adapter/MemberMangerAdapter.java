/*
 * Adapts a member list for a RecyclerView in which position 0 is an add-member tile and each later
 * position shows the member at that same index of mData, with name and avatar. Taps and long
 * presses on members, and taps on the add tile, go to one OnItemClickLitener, and a long press
 * also vibrates for 70 ms. setmData only swaps the list, so whoever calls it has to notify the
 * adapter for rows to update.
 */
package com.mitano.lancareweb.natives.familyserver.adapter;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public class MemberMangerAdapter extends RecyclerView.Adapter<MemberMangerAdapter.ViewHolder> {

    private List<MemberBean> mData;
    private Context mContext;

    private OnItemClickLitener mOnItemClickLitener;
    /**
     * The cap counts the add-member tile too, so at most eleven members appear: indexes 1 to 11 of
     * mData.
     */
    private static final int MAX_NUM = 12;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setmData(List<MemberBean> mData) {
        this.mData = mData;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imgHead;
        TextView memberName;

        public ViewHolder(View view)
        {
            super(view);

            imgHead = (ImageView) view.findViewById(R.id.img_head);
            memberName = (TextView) view.findViewById(R.id.member_name);
        }
    }

    public MemberMangerAdapter(Context mContext, List<MemberBean> list)
    {
        this.mData = list;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself, and passing parent lets
        // the item's layout params be resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_member_info,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Row 0 never reads mData.get(0). It also clears any long-press listener that an earlier
        // member bind left on this holder's view.
        if (position == 0){
            holder.memberName.setText("添加成员");
            GlideUtil.getInstance().loadImageViewByResId(mContext,R.drawable.add_member,holder.imgHead);
            holder.itemView.setOnLongClickListener(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickLitener!=null){
                        mOnItemClickLitener.onAddMember();
                    }
                }
            });
        }else {
            // The listeners read mData by the captured position when pressed, so they report
            // whatever the list holds at that index at that time.
            holder.memberName.setText(mData.get(position).getFullname());
            GlideUtil.getInstance().loadImageView(mContext,mData.get(position).getAvatar(),holder.imgHead);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnItemClickLitener!=null){
                        Vibrator vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(70);
                        mOnItemClickLitener.onDeleteMember(mData.get(position).getUserid(),position);}
                    // Returning true consumes the long press, so the click listener does not
                    // also fire on release.
                    return  true;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickLitener!=null){
                        mOnItemClickLitener.onItemClick(mData.get(position).getUserid(),position);
                    }
                }
            });
        }
    }

    // at most MAX_NUM items are shown
    @Override
    public int getItemCount() {
        // Example: a null list gives 0 rows, 5 members give 5 rows, and 20 members give 12 rows.
        return mData==null ? 0 : mData.size()>MAX_NUM ? MAX_NUM : mData.size();
    }

    /**
     * onAddMember comes only from the tile at position 0; the other two carry the member's user id
     * and adapter position.
     */
    public interface OnItemClickLitener{
        void onItemClick(int userId,int position);
        void onDeleteMember(int userId,int position);
        void onAddMember();
    }
}
