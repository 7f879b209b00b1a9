/*
 * Fills each category cell of a GVPAdapter-driven grid pager with the category name and an icon
 * loaded through GlideUtil. Each cell's click hands its category to the listener given at
 * construction.
 */
package com.mitano.lancareweb.natives.shop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.shop.bean.MallBean;
import com.mitano.lancareweb.util.GlideUtil;
import com.yhy.gvp.adapter.GVPAdapter;

import java.util.ArrayList;

public class IndexTypeAdapter extends GVPAdapter<MallBean.CategoriesBean> {
    private Context context;
    private OnItemClickLitener OnItemClickLitener;



    /**
     * rowCount and the list go unchanged to GVPAdapter; the listener may be null.
     */
    public IndexTypeAdapter(Context context, int rowCount, ArrayList<MallBean.CategoriesBean> list, OnItemClickLitener OnItemClickLitener) {
        super(rowCount, list);
        this.context = context;
        this.OnItemClickLitener = OnItemClickLitener;
    }

    @Override
    public void bind(View contentView, int position, final MallBean.CategoriesBean data) {
        TextView txt_name = (TextView) contentView.findViewById(R.id.txt_name);
        ImageView img_icon = (ImageView) contentView.findViewById(R.id.img_icon);
        txt_name.setText(data.getName());
        GlideUtil.getInstance().loadImageView(context, data.getImg(), img_icon);

        // Set on every bind so a reused cell reports the category it currently shows, and the
        // click is ignored when no listener was given.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnItemClickLitener != null) {
                    OnItemClickLitener.onItemClick(data);
                }
            }
        });
    }
    public interface OnItemClickLitener{
        void onItemClick(MallBean.CategoriesBean categoriesBean);
    }
}
