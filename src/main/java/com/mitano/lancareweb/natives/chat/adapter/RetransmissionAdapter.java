/*
 * Lists chat sessions as rows, each with a name and either one avatar or a grid of group-member
 * avatars. getView reuses rows through a ButterKnife-bound ViewHolder kept as the view tag, and
 * picks the image branch from the session type. Row clicks are reported to OnClickItemListener
 * with the bean and its position. addList appends more sessions and refreshes the list.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.chat.adapter.entity.SessionBean;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.widget.groupimageview.NineGridImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RetransmissionAdapter extends BaseAdapter {
    /**
     * This is the very list object passed to the constructor, so changes made by addList and by
     * the caller are seen by both.
     */
    private ArrayList<SessionBean> _list;
    private Context _context;
    private LayoutInflater inflater;
    private OnClickItemListener _onClickItemListener;

    /**
     * Appends to the caller's list and redraws; sessionBeans must not be null, or addAll throws.
     */
    public void addList(ArrayList<SessionBean> sessionBeans) {
        _list.addAll(sessionBeans);
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        _onClickItemListener = onClickItemListener;
    }

    public RetransmissionAdapter(Context context, ArrayList<SessionBean> sessionBeans) {
        _context = context;
        _list = sessionBeans;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return _list.size();
    }

    /**
     * getItem and getItemId return nothing useful; getView reads _list directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // A new row stores its holder as the tag, so recycled views skip the id lookups.
            convertView = inflater.inflate(R.layout.retransmission_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final SessionBean bean = _list.get(position);
        holder.txt_chat_name.setText(bean.getSessionname());
        // Both image areas are hidden first so a recycled row never keeps the other session kind's
        // image visible.
        holder.ll_group_box.setVisibility(View.GONE);
        holder.sessionImage.setVisibility(View.GONE);
        // Session type 2 is a group, whose head-image field holds comma-separated URLs for the
        // nine-grid. Any other type shows the single avatar, with the image option built from 8dp
        // converted to pixels.
        if (bean.getSessiontype() == 2){
            holder.ll_group_box.setVisibility(View.VISIBLE);
            List<String> urls = getUrls(bean.getGroupheadimgs());
            holder.groupImage.setImagesData(urls);
        } else{
            holder.sessionImage.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance()
                    .getImageLoader()
                    .displayImage(bean.getAvatar(), holder.sessionImage,
                            ImageLoaderUtil.getInstance().getImageRound(Util.dip2px(_context, 8f)),
                            ImageLoaderUtil.getInstance().getDisplayListener());
        }

        // A new listener per bind captures this row's bean and position. Clicks are ignored while
        // no listener is set.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_onClickItemListener != null){
                    _onClickItemListener.onItemClick(bean, position);
                }
            }
        });
        return convertView;
    }

    /**
     * 获取群成员头像列表
     * @param avatar
     * @return
     */
    public List<String> getUrls(String avatar) {
        // For example, "a,b,c" gives three URLs. String.split drops trailing empty parts, and the
        // result is a mutable ArrayList.
        return new ArrayList<>(Arrays.asList(avatar.split(",")));
    }

    /**
     * ButterKnife.bind fills these fields in the constructor, and their ids must exist in
     * retransmission_item_layout.
     */
    public class ViewHolder{
        @BindView(R.id.sessionImage)
        ImageView sessionImage;//会话头像
        @BindView(R.id.txt_chat_name)
        TextView txt_chat_name;//会话标题
        @BindView(R.id.ll_group_box)
        LinearLayout ll_group_box;//多群头像
        @BindView(R.id.groupImage)
        NineGridImageView groupImage;//多群头像
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnClickItemListener{
        /**
         * Receives the clicked session bean and its list position.
         */
        void onItemClick(SessionBean session, int position);
    }
}
