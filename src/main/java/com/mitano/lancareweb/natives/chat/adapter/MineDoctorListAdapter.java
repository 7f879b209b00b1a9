/*
 * Shows doctors in a RecyclerView, one card per DoctorBean, sized so that with more than one
 * doctor the next card is partly visible. The constructor fixes the card width from the screen
 * width and the list size, and onCreateViewHolder applies that width to each inflated card.
 * onBindViewHolder loads the avatar and sets the name and title. It wires the contact button to
 * the item listener and the history link to GroupChatHistoryActivity. Call setGroupId before any
 * history click, or an empty group id is passed.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.DoctorBean;
import com.mitano.lancareweb.natives.chat.GroupChatHistoryActivity;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.widget.CircularImage;

import java.util.ArrayList;

public class MineDoctorListAdapter extends RecyclerView.Adapter<MineDoctorListAdapter.Holder>{
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<DoctorBean> _list;
    /**
     * Card width in pixels, worked out once in the constructor from the list size at that moment;
     * later changes to the list do not resize the cards.
     */
    int itemWith = 0;
    /**
     * Divisor for lists of two or more: a 1080 px screen gives 1080 / 1.2 = 900 px per card, which
     * leaves 180 px of the next card in view.
     */
    float pageSize = 1.2f;
    /**
     * Group id sent as the "gid" extra when chat history opens; it stays empty until setGroupId is
     * called.
     */
    String gid = "";
    public interface OnItemOnclickListenter{
        void onItemOnclick(int position,DoctorBean doctorBean);
    }
    public OnItemOnclickListenter onItemOnclickListenter;
    public void setOnItemOnclickListenter(OnItemOnclickListenter onItemOnclickListenter){
        this.onItemOnclickListenter = onItemOnclickListenter;
    }
    public MineDoctorListAdapter(Context context, ArrayList<DoctorBean> datas){
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        int screenWith = Util.getScreenWidth(mContext);
        // With zero or one doctor the card fills the whole screen width; otherwise it is narrowed
        // by pageSize.
        if (datas.size() == 1 || datas.size() == 0){
            itemWith = screenWith;
        }else {
            itemWith =(int) (screenWith / pageSize);
        }
        this._list = datas;
    }

    public void setGroupId(String gid){
        this.gid = gid;
    }
    @Override
    public int getItemCount() {
        return _list.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.mine_doctor_list_item_layout,parent,false);
        Holder holder = new Holder(view);
        // The computed width replaces the layout's own width, while the height still wraps the
        // card's content.
        view.setLayoutParams(new LinearLayout.LayoutParams(itemWith,LinearLayout.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        ImageLoaderUtil.getInstance().getImageLoader().displayImage(_list.get(position).getAvatar(), holder.doctor_avatar, ImageLoaderUtil.getInstance().getImageOption(), ImageLoaderUtil.getInstance().getDisplayListener());
        holder.btn_contact.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if(onItemOnclickListenter!=null){
                    onItemOnclickListenter.onItemOnclick(position,_list.get(position));
                }
            }
        });
        holder.txt_p_name.setText(_list.get(position).getFullname());
        holder.txt_p_positional.setText(_list.get(position).getDoctor_positional());
        //判断是否有聊天记录
        if (_list.get(position).getHasmsglog() == 1){//1 有 0 无
            holder.txt_chat_history.setVisibility(View.VISIBLE);
        }else {
            holder.txt_chat_history.setVisibility(View.INVISIBLE);
        }
        holder.txt_chat_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the chat history screen with the doctor's id as "uid" and the stored group
                // id as "gid".
                mContext.startActivity(new Intent(mContext,GroupChatHistoryActivity.class)
                .putExtra("uid",_list.get(position).getId())
                .putExtra("gid",gid));
            }
        });
    }
    /**
     * Holder that looks up its views by id directly, without ButterKnife.
     */
    public class Holder extends RecyclerView.ViewHolder{
        TextView txt_p_name;//名字
        TextView txt_p_positional;//职位
        CircularImage doctor_avatar;//头像
        TextView txt_chat_history;//聊天记录
        ImageButton btn_contact;
        public Holder(View itemView) {
            super(itemView);
            txt_p_name = (TextView) itemView.findViewById(R.id.txt_p_name);
            txt_p_positional = (TextView) itemView.findViewById(R.id.txt_p_positional);
            doctor_avatar = (CircularImage) itemView.findViewById(R.id.doctor_avatar);
            btn_contact = (ImageButton) itemView.findViewById(R.id.btn_contact);
            txt_chat_history = (TextView) itemView.findViewById(R.id.txt_chat_history);
        }
    }
}
