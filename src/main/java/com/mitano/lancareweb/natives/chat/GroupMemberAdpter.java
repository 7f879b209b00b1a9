/*
 * Binds a list of group member entries to list rows, showing each member's name, avatar and an
 * optional role badge carrying job text. Avatars load through the shared Universal Image Loader
 * singleton, with the default-head drawable shown while loading or for an empty URI, and with
 * memory and disc caching. Rows are recycled through a ViewHolder kept as the view tag. Tapping an
 * avatar hands that member's id to the listener set through setOnClickHeadImageListener, if one is
 * set. addList appends rows and refreshes the view, while setData swaps the list without
 * refreshing.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;

public class GroupMemberAdpter extends BaseAdapter {
    private ArrayList<GroupMemberEntity> lists;
    private Context mContext;
    /**
     * 具体指定了加载和显示图片时的参数
     */
    DisplayImageOptions options;

    /**
     * 使用ImageLoader来加载和显示图片
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    /***置监听器***/
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    OnClickHeadImageListener onClickHeadImageListener;

    LayoutInflater mInflater;

    public GroupMemberAdpter(Context context, ArrayList<GroupMemberEntity> lists) {
        this.mContext = context;
        this.lists = lists;
        // The inflater is taken from the application-wide context, while mContext is kept for the
        // resource lookups in getView.
        mInflater = LayoutInflater.from(LCWebApplication._context);
        // 初始化ImageLoader，必须要的操作
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // This is a static call, so it silences the image loader's logging for the whole process,
        // not just this adapter.
        L.disableLogging();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.default_user_head)
                .showImageForEmptyUri(R.drawable.default_user_head)
                .showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
                .build();
    }

    @Override
    public int getCount() {
        // A null backing list is shown as zero rows rather than failing.
        return lists != null ? lists.size() : 0;
    }

    public void addList(ArrayList<GroupMemberEntity> datas) {
        // New entries go into the same list instance that getView reads, and the notify makes them
        // render at once.
        lists.addAll(datas);
        this.notifyDataSetChanged();

    }
    public void setOnClickHeadImageListener(OnClickHeadImageListener onClickHeadImageListener) {
        this.onClickHeadImageListener = onClickHeadImageListener;
    }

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
        // A new row is inflated only when there is no recycled view; otherwise the child views
        // come from the holder tag, with no findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.group_member_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.membername);
            holder.iv_nul = (ImageView) convertView.findViewById(R.id.member_photo_Image);
            holder.txt_positional_name = (TextView) convertView.findViewById(R.id.txt_positional_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(lists.get(position).getName());
        imageLoader.displayImage(lists.get(position).getHeader(), holder.iv_nul, options, display);
        // Visibility is reset on every bind because a recycled row may still be GONE from an
        // earlier member whose badge was hidden.
        holder.txt_positional_name.setVisibility(View.VISIBLE);

        // managetype 1 and 2 each pick their own badge background; any other value, such as 0,
        // clears the background and hides the badge, though its text is still set below.
        if(lists.get(position).getManagetype()==1) {
            holder.txt_positional_name.setBackground(mContext.getResources().getDrawable(R.drawable.icon_pzhu));
        }
        else if(lists.get(position).getManagetype()==2) {
            holder.txt_positional_name.setBackground(mContext.getResources().getDrawable(R.drawable.icon_pzu));
        }
        else{
            holder.txt_positional_name.setBackground(mContext.getResources().getDrawable(R.drawable.transparent));
            holder.txt_positional_name.setVisibility(View.GONE);
        }

        holder.txt_positional_name.setText(lists.get(position).getJob());
        ///点击头像的监听器
        holder.iv_nul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onClickHeadImageListener !=null) onClickHeadImageListener.OnClick(lists.get(position).getId());
            }
        });
        return convertView;
    }

    /**
     * Holds the three child views looked up once per inflated row.
     */
    static class ViewHolder {

        private TextView tv_name;

        private ImageView iv_nul;

        private TextView txt_positional_name;

    }

    /**
     * Replaces the list reference without notifying, so rows change only at the next
     * notifyDataSetChanged or redraw.
     */
    public void setData(ArrayList<GroupMemberEntity> lists)
    {
        this.lists=lists;
    }

    /**
     * Receives the id string of the member whose avatar was tapped.
     */
    public interface OnClickHeadImageListener {
        void OnClick(String m_id);
    }
}
