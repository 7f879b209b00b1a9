/*
 * Renders chat history entries as list rows, one per HisTistoryBean in the caller's list. getView
 * recycles a row when one is passed in and recovers its ViewHolder from the tag. It then loads the
 * sender's header image through GlideUtil and fills in the name, time and content text.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.HisTistoryBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.ArrayList;

public class GroupChatHistoryAdapter extends BaseAdapter {
    ArrayList<HisTistoryBean> _list;
    private Context _context;
    private LayoutInflater inflater;
    public GroupChatHistoryAdapter(Context context, ArrayList<HisTistoryBean> hisTistoryBeans){
        this._context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this._list = hisTistoryBeans;
    }

    @Override
    public int getCount() {
        return _list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A holder is created once per inflated row and kept as its tag, so recycled rows skip the
        // view lookups.
        if (view == null){
            view = inflater.inflate(R.layout.group_chat_history_item_layout,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // All four views are set on each call, so a reused row never keeps text or an image from
        // the entry it showed before.
        GlideUtil.getInstance().loadImageView(_context,_list.get(i).getFrom_client_header(),holder.img_head);
        holder.txt_name.setText(_list.get(i).getFromusername());
        holder.txt_time.setText(_list.get(i).getTime());
        holder.txt_content.setText(_list.get(i).getContent());
        return view;
    }
    /**
     * Holder for one history row; ButterKnife fills its annotated fields in the constructor.
     */
    public class ViewHolder{
        @BindView(R.id.img_head)
        ImageView img_head;//头像
        @BindView(R.id.txt_name)
        TextView txt_name;//名字
        @BindView(R.id.txt_content)
        TextView txt_content;//内容
        @BindView(R.id.txt_time)
        TextView txt_time;//时间

        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
