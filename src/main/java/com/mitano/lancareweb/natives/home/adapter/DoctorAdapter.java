/*
 * RecyclerView adapter that shows a list of DoctorBean entries in cells sized so that three share
 * the screen width minus 44dp. onCreateViewHolder inflates a cell and fixes its width.
 * onBindViewHolder loads the avatar and the optional chief tag image through ImageLoaderUtil, sets
 * the name and position text, and shows the marker for on-top doctors. It also wires the cell's
 * click to the registered OnItemOnclickListenter with the position and the bean. The list is
 * filled by the constructor or replaced through setList.
 */
package com.mitano.lancareweb.natives.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.DoctorBean;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.CircularImage;

import java.util.ArrayList;

public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.Holder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private int selectIndex = -1;
    public OnItemOnclickListenter onItemOnclickListenter;
    /**
     * Pixel width given to every cell, computed in the constructors from the screen width;
     * pageSize is how many cells share that width.
     */
    int itemWith = 0;
    int pageSize = 3;
    private ArrayList<DoctorBean> _list = new ArrayList<>();

    public void setIndex(int index) {
        selectIndex = index;
    }

    public DoctorAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        int ParentWidth = Util.getScreenWidth(mContext);
        // Example: a 1080px screen where 44dp is 132px at density 3 gives (1080 - 132) / 3 = 316px
        // per cell; integer division drops any remainder.
        itemWith = (ParentWidth - Util.dip2px(mContext, 44)) / pageSize;
        // Logs the screen width, one fifth of the cell width and the cell width converted back to
        // dp; it has no effect on layout.
        Log.e("parentWidth", "ScreenWidth:" + ParentWidth + ",itemWith:" + (itemWith / 5)+",itemWithdb:"+Util.px2dip(mContext,itemWith));
        this.mContext = context;
    }

    public void setOnItemOnclickListenter(OnItemOnclickListenter onItemOnclickListenter) {
        this.onItemOnclickListenter = onItemOnclickListenter;
    }

    public DoctorAdapter(Context context, ArrayList<DoctorBean> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        int ParentWidth = Util.getScreenWidth(mContext);
        itemWith = (ParentWidth - Util.dip2px(mContext, 44)) / pageSize;
        Log.e("parentWidth", "ScreenWidth:" + ParentWidth + ",itemWith:" + (itemWith / 5)+",itemWithdb:"+Util.px2dip(mContext,itemWith));
        // Copies the given entries into the adapter's own list, so later changes to the caller's
        // list are not seen; a null list throws here.
        _list.addAll(list);
        this.mContext = context;
    }

    public void setList(ArrayList<DoctorBean> list) {
        // Unlike the constructor, this keeps the caller's list object itself, so later changes to
        // it show up on the next bind; notifyDataSetChanged then rebinds every cell.
        this._list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return _list.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        ImageLoaderUtil.getInstance().getImageLoader().displayImage(_list.get(position).getAvatar(), holder.doctor_avatar, ImageLoaderUtil.getInstance().getImageOption(), ImageLoaderUtil.getInstance().getDisplayListener());
        holder.ll_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemOnclickListenter != null) {
                    // position is the value captured at bind time, so the listener receives the
                    // index and bean as they were when this cell was last bound.
                    onItemOnclickListenter.onItemOnclick(position, _list.get(position));
                }
            }
        });
        // A non-empty chief value is loaded as an image URL into the tag view; otherwise the tag
        // is removed from layout with GONE.
        if (!StringUtils.isEmpty(_list.get(position).getChief())) {
            holder.img_tag.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().getImageLoader().displayImage(_list.get(position).getChief(), holder.img_tag, ImageLoaderUtil.getInstance().getImageOption(), ImageLoaderUtil.getInstance().getDisplayListener());
        } else {
            holder.img_tag.setVisibility(View.GONE);
        }

        // Only getOnTop() == 1 shows the marker; INVISIBLE rather than GONE keeps the marker's
        // space in the cell layout.
        if(_list.get(position).getOnTop()==1){
            holder.image_select.setVisibility(View.VISIBLE);
        }else{
            holder.image_select.setVisibility(View.INVISIBLE);
        }
        if (_list.get(position).getId().equals("0")) {
            holder.txt_name.setTextColor(mContext.getResources().getColor(R.color.color_1e2a39));
            holder.txt_service.setTextColor(mContext.getResources().getColor(R.color.color_75808d));
        } else {
            holder.txt_name.setTextColor(mContext.getResources().getColor(R.color.color_1e2a39));
            holder.txt_service.setTextColor(mContext.getResources().getColor(R.color.color_75808d));
        }
        holder.txt_name.setText(_list.get(position).getFullname());
        holder.txt_service.setText(_list.get(position).getDoctor_positional());
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.select_service_item_layout, parent, false);
        Holder holder = new Holder(view);
        // LinearLayout params with the precomputed itemWith give every cell the same fixed width
        // and a wrapped height, replacing the params set at inflation.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWith, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return holder;
    }


    /**
     * Looks up each cell view once when the holder is created, so binding only sets content.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView txt_name;
        TextView txt_service;
        ImageView image_select;
        LinearLayout ll_box;
        CircularImage doctor_avatar;
        ImageView img_tag;

        public Holder(View view) {
            super(view);
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_service = (TextView) view.findViewById(R.id.txt_service);
            image_select = (ImageView) view.findViewById(R.id.image_select);
            img_tag = (ImageView) view.findViewById(R.id.img_tag);
            doctor_avatar = (CircularImage) view.findViewById(R.id.doctor_avatar);
            ll_box = (LinearLayout) view.findViewById(R.id.ll_box);
        }

    }

    /**
     * Callback for a tapped cell, receiving the bound position and its DoctorBean.
     */
    public interface OnItemOnclickListenter {
        void onItemOnclick(int Position, DoctorBean doctorBean);
    }

}
