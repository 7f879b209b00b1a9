/*
 * Fills each cell of a paged menu grid from a MemberInfoEntity, showing its title and an icon that
 * Glide loads from the entity's icon URL. The layout resource and data list go to the GVPAdapter
 * base, which calls bind with each cell view, its position and its entity. A tap on a cell hands
 * that cell's entity to the listener given at construction.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.MemberInfoEntity;
import com.yhy.gvp.adapter.GVPAdapter;

import java.util.List;

/**
 * 圈聊扩展按钮的适配器
 */

public class ChatExtenceMenuAdapter extends GVPAdapter<MemberInfoEntity> {


    
    /**
     * Serves only as the Glide request context in bind.
     */
    private Context context;
    /**
     * May be null, in which case taps on cells do nothing.
     */
    private OnItemClickLitener OnItemClickLitener;

    public ChatExtenceMenuAdapter(Context context, int layoutRes, List<MemberInfoEntity> dataList, OnItemClickLitener litener) {
        super(layoutRes, dataList);
        this.context = context;
        this.OnItemClickLitener = litener;
    }

    public interface OnItemClickLitener {
        void onItemClick(MemberInfoEntity memberInfoEntity);
    }

    @Override
    public void bind(View view, int position, MemberInfoEntity data) {
        TextView title = (TextView) view.findViewById(R.id.item_name);
        ImageView iv_image = (ImageView) view.findViewById(R.id.item_image);

        title.setText(data.getTitle());
        // The same square drawable shows while the icon loads and if loading fails;
        // DiskCacheStrategy.ALL keeps both the fetched data and the decoded image on disk.
        Glide.with(context)
                .load(data.getIconurl())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade(1000))
                .error(R.drawable.squer_img)
                .placeholder(R.drawable.squer_img)
                .into(iv_image);

        // The listener is replaced on every bind, so a reused cell view reports the entity it
        // shows now, not one from an earlier bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OnItemClickLitener != null){
                    OnItemClickLitener.onItemClick(data);
                }
            }
        });
    }
}
