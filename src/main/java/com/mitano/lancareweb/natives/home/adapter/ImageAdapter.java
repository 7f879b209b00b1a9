/*
 * BaseAdapter that shows one image per URL string in the given list, each stretched to the parent
 * width at the fixed pixel height passed to the constructor. getView reuses a recycled row through
 * the ViewHolder kept in its tag and loads the URL with ImageLoaderUtil's shared loader, options
 * and listener.
 */
package com.mitano.lancareweb.natives.home.adapter;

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

public class ImageAdapter extends BaseAdapter {

    private Context _context;
    LayoutInflater inflater;
    private int _height = 0;
    private ArrayList<String> _list;

    public ImageAdapter(ArrayList<String> list, Context context, int height) {
        this._context = context;
        this._list = list;
        this._height=height;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this._list.size();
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with a null parent means the root's XML layout params are not applied; the
            // cover's params are set below instead.
            convertView = inflater.inflate(R.layout.storie_image_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Recreated on each call so that a recycled row always takes the current _height.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, _height);
        viewHolder.getCover().setLayoutParams(linearParams);
        ImageLoaderUtil.getInstance().getImageLoader().displayImage(_list.get(position), viewHolder.getCover(), ImageLoaderUtil.getInstance().getImageOption(), ImageLoaderUtil.getInstance().getDisplayListener());

        return convertView;
    }

    public class ViewHolder {
        private View baseView;
        private ImageView img_cover;
        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }
        /**
         * Finds the ImageView on first use and caches it for later calls on the same row.
         */
        public ImageView getCover() {
            if (img_cover == null) {
                img_cover = (ImageView) baseView.findViewById(R.id.img_cover);
            }
            return img_cover;
        }
    }
}
