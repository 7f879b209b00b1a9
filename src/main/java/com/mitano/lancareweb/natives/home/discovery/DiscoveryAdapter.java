/*
 * Binds the activity cards from a shared list into list rows, reusing inflated rows through a
 * ViewHolder kept in each view's tag. Each bind sizes the banner to the screen width once at
 * inflation and then loads the card image with Glide. A failure callback swaps the image for a
 * failure picture, and a flag keeps a later ready callback from undoing that swap. The status
 * field chooses the cover and expiry overlays and also decides whether a tap opens the card's link
 * in DisplayActivity or shows an "ended" toast. Because the list is held by reference, the adapter
 * reflects whatever its owner adds or clears once notified.
 */
package com.mitano.lancareweb.natives.home.discovery;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.StringUtil;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.mitano.lancareweb.widget.OvalImageView;

import java.util.List;

public class DiscoveryAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list itself, not a copy, so getCount follows its additions and clears.
     */
    private List<DiscoveryBean> discoveryBeanList;
    private LayoutInflater inflater;

    public DiscoveryAdapter(Context context,List<DiscoveryBean> discoveryBeanList){
        this.context = context;
        this.discoveryBeanList = discoveryBeanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return discoveryBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return discoveryBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is created even on reuse, and it is replaced by the tagged one in the else
        // branch.
        ViewHolder holder = new ViewHolder();
        final DiscoveryBean discoveryBean = discoveryBeanList.get(position);
        if(convertView == null){
            convertView = inflater.inflate(R.layout.discovery_item_layout,null);

            holder.discovery_bg = (FrameLayout) convertView.findViewById(R.id.discovery_bg);
            holder.discovery_content = (OvalImageView) convertView.findViewById(R.id.discovery_content);
            holder.discovery_mask = (ImageView) convertView.findViewById(R.id.discovery_mask);
            holder.discovery_refresh = (ImageView) convertView.findViewById(R.id.discovery_refresh);
            holder.discovery_cover = (ImageView) convertView.findViewById(R.id.discovery_cover);
            holder.discovery_title = (TextView) convertView.findViewById(R.id.discovery_title);
            holder.txt_discover_time = (TextView) convertView.findViewById(R.id.txt_discover_time);
            holder.ll_top = (LinearLayout) convertView.findViewById(R.id.ll_top);

            // The height is computed only when a row is inflated; recycled rows keep the size they
            // got then.
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels; // get your screenWidth here
            int margin = 24;
            int discoverWidth = screenWidth - margin;
            // Keeps an 11:32 aspect ratio after a 24 px margin, and multiplying before dividing
            // keeps integer precision; for example, on a 1080 px screen, 1080 - 24 = 1056 and 11 *
            // 1056 / 32 = 363 px.
            int disoverHeight = 11 * discoverWidth /32;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,disoverHeight);

            holder.discovery_bg.setLayoutParams(params);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first row shows the top header block; every other row hides it, which also
        // resets recycled rows.
        if (position == 0){//第一个头
            holder.ll_top.setVisibility(View.VISIBLE);
        }else {
            holder.ll_top.setVisibility(View.GONE);
        }

        // A one-element array, so the anonymous listener can write to it; the failure callback
        // sets it to block the success callback from restoring the image views.
        final boolean[] fail_flag = {false};
        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        final ViewHolder finalViewHolder = holder;
        Glide
                .with(context)
                .load(discoveryBean.getPro_img())
                .transition(DrawableTransitionOptions.with(factory))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the real image view is hidden and the refresh view shows a
                        // failure picture, and returning false lets Glide go on with its default
                        // failure handling.
                        finalViewHolder.discovery_content.setVisibility(View.GONE);
                        finalViewHolder.discovery_refresh.setVisibility(View.VISIBLE);
                        finalViewHolder.discovery_refresh.setImageResource(R.drawable.activity_picfail);
                        fail_flag[0] = true;

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A row that failed on an earlier bind gets its image view back here when
                        // the new load succeeds, and returning false lets Glide set the drawable
                        // into the target.
                        if(!fail_flag[0]){
                            finalViewHolder.discovery_content.setVisibility(View.VISIBLE);
                            finalViewHolder.discovery_refresh.setVisibility(View.GONE);
                            finalViewHolder.discovery_refresh.setImageDrawable(null);
                        }

                        return false;
                    }
                })
                .into(holder.discovery_content);
        
        // The mask is hidden at the start of every bind so that a recycled row from an ended card
        // does not keep the expiry overlay.
        holder.discovery_mask.setVisibility(View.GONE);
        if(discoveryBean.getStatus() == 0){//状态为未开始
            holder.discovery_cover.setVisibility(View.VISIBLE);
        }else if(discoveryBean.getStatus() == 1){//状态为进行中
            holder.discovery_cover.setVisibility(View.GONE);
        }else {//活动结束
            holder.discovery_mask.setImageResource(R.drawable.expire_icon);
            holder.discovery_mask.setVisibility(View.VISIBLE);
            holder.discovery_cover.setVisibility(View.VISIBLE);
        }

        String start_time = StringUtil.StampToUserDefine(discoveryBean.getStart_time(),"yyyy.MM.dd");
        String end_time = StringUtil.StampToUserDefine(discoveryBean.getEnd_time(),"yyyy.MM.dd");

        // Both timestamps are formatted as year.month.day and joined with " 至 ", for example "2.1
        // 至 2.28" style dates shown as a range.
        holder.txt_discover_time.setText(start_time + " 至 " + end_time);
        holder.discovery_title.setText(discoveryBean.getTitle());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.recordPoint(context, "发现_列表点击");
                // Only statuses 0 and 1 open the link, and only when href is non-empty; ended
                // cards show a toast instead.
                if(discoveryBean.getStatus() == 0 || discoveryBean.getStatus() == 1){
                    String discoverUrl = discoveryBean.getHref();
                    if(!StringUtils.isEmpty(discoverUrl)){
                        context.startActivity(new Intent(context, DisplayActivity.class).putExtra("url", discoverUrl));
                    }
                }else {
                    Utils.showTextToast(context,"本期活动已结束");
                }
            }
        });
        return convertView;
    }



    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        FrameLayout discovery_bg;
        OvalImageView discovery_content;
        ImageView discovery_mask;
        ImageView discovery_refresh;
        ImageView discovery_cover;
        TextView discovery_title;
        TextView txt_discover_time;
        LinearLayout ll_top;
    }
}
