/*
 * Shows group users in a BaseAdapter list, one row per GroupUserBean in the caller's list. getView
 * reuses a recycled row when it is given one and finds that row's ViewHolder through the view tag.
 * It then loads the avatar with rounded corners and sets the full name.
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
import com.mitano.lancareweb.bean.GroupUserBean;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;
import com.mitano.lancareweb.natives.util.Util;

import java.util.ArrayList;

public class DoctorListAdater extends BaseAdapter {
    ArrayList<GroupUserBean> _users;
    private LayoutInflater inflater;
    private Context _context;
    ArrayList<String> peoples = new ArrayList<>();
    public DoctorListAdater(Context context, ArrayList<GroupUserBean> users){
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this._context = context;
        this._users = users;
    }


    @Override
    public int getCount() {
        return _users.size();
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
        // A fresh row is inflated and its holder stored as the tag, so later calls that receive
        // this row read the holder back instead of searching the view tree again.
        if(view==null){
            view = inflater.inflate(R.layout.doctor_list_item_layout,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        GroupUserBean bean = _users.get(i);
        // Every avatar uses the same round display option, built from Util.dip2px applied to 4.0f
        // for this context, and the shared display listener from ImageLoaderUtil.
        ImageLoaderUtil.getInstance().getImageLoader().displayImage(bean.getAvatar(),holder.img_user_head, ImageLoaderUtil.getInstance().getImageRound(Util.dip2px(_context,4.0f)),ImageLoaderUtil.getInstance().getDisplayListener());
        // Both the image and the name are set on every call, so a recycled row shows the user at
        // index i.
        holder.txt_user_name.setText(bean.getFullname());
        return view;
    }


    /**
     * Holder whose three annotated fields ButterKnife fills from the row view in the constructor.
     */
    public class ViewHolder{
        @BindView(R.id.img_hook)
        ImageView img_hook;
        @BindView(R.id.img_user_head)
        ImageView img_user_head;
        @BindView(R.id.txt_user_name)
        TextView txt_user_name;
        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
