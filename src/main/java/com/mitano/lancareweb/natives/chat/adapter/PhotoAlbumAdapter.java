/*
 * Shows a photo album in a RecyclerView, where each PhotographBean row is either a month header or
 * a single photo, decided by the bean's type. getItemViewType maps the bean to TYPE_TITLE or
 * TYPE_VIEW, and onCreateViewHolder inflates the matching layout. The ViewHolder looks up only the
 * views that layout holds, so onBindViewHolder must branch on the same type. The date captured in
 * the constructor is what headers compare against to label the current month. Photo taps go out
 * through PhotoAlbumOnItemClickListener with the row position.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.PhotographBean;
import com.mitano.lancareweb.natives.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoAlbumAdapter.ViewHolder> {

    /**
     * Called from each photo row's click handler and set through setListener.
     */
    public PhotoAlbumOnItemClickListener listener;
    private Context context;
    private List<PhotographBean> photographBeanList;
    private LayoutInflater layoutInflater;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_VIEW = 2;
    /**
     * Captured once at construction, so the current-month label depends on when the adapter was
     * built, not on when a row is bound.
     */
    private Date date;


    public void setListener(PhotoAlbumOnItemClickListener listener) {
        this.listener = listener;
    }

    public PhotoAlbumAdapter(Context context, List<PhotographBean> photographBeanList) {
        this.context = context;
        this.photographBeanList = photographBeanList;
        layoutInflater = LayoutInflater.from(context);
        date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String showDate = sdf.format(date);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so any bean type other than 1 gets the photo
        // layout.
        if (viewType == TYPE_TITLE) {
            View view = layoutInflater.inflate(R.layout.photo_album_item_title, parent, false);
            ViewHolder holder = new ViewHolder(view, viewType);
            return holder;
        } else {
            View view = layoutInflater.inflate(R.layout.photo_album_item_image, parent, false);
            ViewHolder holder = new ViewHolder(view, viewType);
            return holder;
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (holder.type == TYPE_TITLE) {
            // A header reads 本月 when its date string equals this adapter's construction time
            // formatted by DateUtil.timeToDate_. Otherwise the date is split on "-" and its first
            // two parts are shown, followed by 年 and 月.
            String showTime = DateUtil.timeToDate_(date.getTime());
            if (showTime.equals(photographBeanList.get(position).getDate())) {
                holder.titleTV.setText("本月");
            } else {
                String dates[] = photographBeanList.get(position).getDate().split("-");
                holder.titleTV.setText(dates[0] + "年" + dates[1] + "月");
            }

        } else if (holder.type == TYPE_VIEW) {
            // The photo is cached on disk in both original and decoded forms, and squer_img is
            // shown while it loads and if it fails.
            Glide.with(context)
                    .load(photographBeanList.get(position).getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.squer_img)
                    .placeholder(R.drawable.squer_img)
                    .into(holder.imgView);
            // The handler captures the position of this bind and reports that value when the row
            // is tapped.
            holder.album_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemOnclick(position);
                }
            });


        }

    }


    @Override
    public int getItemCount() {
        return photographBeanList.size();
    }

    /**
     * 根据列表位置判断是否为标签
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Bean type 1 marks a header, and every other value is treated as a photo.
        int type;
        if (photographBeanList.get(position).getType() == 1) {
            type = TYPE_TITLE;
        } else {
            type = TYPE_VIEW;
        }
        return type;
    }


    /**
     * type tells onBindViewHolder which views were looked up. A header holder has only titleTV, a
     * photo holder has only imgView and album_layout, and the other fields stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        int type;
        TextView titleTV;
        ImageView imgView;
        LinearLayout album_layout;

        /**
         * Leaves type at 0 and looks up no views; onCreateViewHolder uses the two-argument form.
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
            if (type == TYPE_TITLE) {
                titleTV = (TextView) itemView.findViewById(R.id.photo_type_title);
            } else if (type == TYPE_VIEW) {
                imgView = (ImageView) itemView.findViewById(R.id.photo_item_image);
                album_layout = (LinearLayout) itemView.findViewById(R.id.album_layout);
            }
        }


    }

    //点击回调接口
    public interface PhotoAlbumOnItemClickListener {
        /**
         * Receives the adapter position of the tapped photo row.
         */
        void onItemOnclick(int position);
    }


}
