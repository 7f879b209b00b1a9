/*
 * Shows a list of image URL strings as single-image rows of one fixed height. getView takes a
 * recycled view's ViewHolder from its tag, or inflates and tags a new one. It then sizes the cover
 * to parent width and the height given to the constructor. Finally it loads the string at that
 * position through the ImageLoaderUtil singleton, with rounded options and the shared display
 * listener. The holder finds its ImageView lazily and keeps it.
 */
package com.mitano.lancareweb.natives.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.ImageLoaderUtil;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private Context _context;
    private ArrayList<String> _arrayList;

    private int _height=0;

    public RecommendAdapter(ArrayList<String> arrayList, Context mContext,int height) {
        _context = mContext;
        _arrayList = arrayList;
        _height=height;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Row count follows the passed list, so later changes to that list appear after
        // notifyDataSetChanged. A null list fails here.
        return _arrayList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.single_image_layout, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The height is reapplied on every bind, so recycled rows never keep an older size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,_height);
        vh.getCover().setLayoutParams(params);


        ImageLoaderUtil.getInstance().getImageLoader().displayImage(_arrayList.get(position), vh.getCover(), ImageLoaderUtil.getInstance().getImageRound(20), ImageLoaderUtil.getInstance().getDisplayListener());

        return convertView;
    }

    public class ViewHolder {

        private View baseView;

        private ImageView img_cover;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public ImageView getCover() {
            if (img_cover == null)
                img_cover = (ImageView) baseView.findViewById(R.id.img_cover);
            return img_cover;
        }
    }
}
