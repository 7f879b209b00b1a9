/*
 * Lists group notices, one row per GroupNoticeBean, showing the notice, its publisher and time,
 * and the read and unread counts. getView reuses a recycled row's tagged ViewHolder when one is
 * passed in and fills the text. It also makes the read and unread areas open DisplayActivity,
 * passing the matching URL from the bean under the "url" extra.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.GroupNoticeBean;

import java.util.ArrayList;

public class GroupNoticeListAdapter extends BaseAdapter {
    private Context _context;
    private  LayoutInflater inflater;
    private ArrayList<GroupNoticeBean> _list;
    public GroupNoticeListAdapter(Context context , ArrayList<GroupNoticeBean> list){
        this._list = list;
        this._context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The row is inflated and tagged with its holder only the first time; passed-in rows reuse
        // that holder.
        if (view == null){
            view = inflater.inflate(R.layout.group_notice_list_item_layout,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        holder.txt_notice.setText(_list.get(position).getNotice());
        holder.txt_publisher_name.setText(_list.get(position).getFullname());
        holder.txt_publisher_time.setText(_list.get(position).getCtime());
        holder.txt_read_count.setText(_list.get(position).getReadnum());
        holder.txt_unread_count.setText(_list.get(position).getNoreadnum());
        holder.ll_read.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Starts the activity from the adapter's context; the page to show is passed only
                // as the "url" extra.
                _context.startActivity(new Intent(_context, DisplayActivity.class)
                .putExtra("url",_list.get(position).getReadurl()));
            }
        });
        // Same pattern as the read area, but it passes the bean's unread URL.
        holder.ll_unread.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                _context.startActivity(new Intent(_context, DisplayActivity.class)
                        .putExtra("url",_list.get(position).getUnreadurl()));
            }
        });
        return view;
    }
    /**
     * Holder whose seven annotated fields ButterKnife fills from the row view in the constructor.
     */
    public class ViewHolder{
     @BindView(R.id.txt_notice)
     TextView txt_notice;
     @BindView(R.id.txt_publisher_name)
     TextView txt_publisher_name;
     @BindView(R.id.txt_publisher_time)
     TextView txt_publisher_time;
     @BindView(R.id.txt_read_count)
     TextView txt_read_count;
     @BindView(R.id.txt_unread_count)
     TextView txt_unread_count;
     @BindView(R.id.ll_read)
     LinearLayout ll_read;
     @BindView(R.id.ll_unread)
     LinearLayout ll_unread;
        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
