/*
 * Lists map suggestion results, one row per SuggestionInfo. In each row the part of the name that
 * matches targetStr is tinted blue_bg, and the city and district are shown beneath. The first row
 * gets the location_icon image and every later row the gray one. getCount treats a null list as
 * empty.
 */
package com.mitano.lancareweb.natives.pharmacy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.util.TextColorUtils;

import java.util.List;

public class AddressAddPoiAdapter extends BaseAdapter {
    private Context mContext;
    private String targetStr;// 需要高亮的关键字
    private List<SuggestionResult.SuggestionInfo> poiInfos;

    public AddressAddPoiAdapter(Context context, String targetStr, List<SuggestionResult.SuggestionInfo> poiInfos) {
        this.mContext = context;
        this.targetStr = targetStr;
        this.poiInfos = poiInfos;
    }

    @Override
    public int getCount() {
        return poiInfos != null ? poiInfos.size() : 0;
    }

    @Override
    public Object getItem(int i) {

        // Returns no item, so callers must read entries from the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        try {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.address_add_poi_list_item_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.address_add_poi_item_icon);
                viewHolder.name = (TextView) convertView.findViewById(R.id.address_add_poi_item_cityname);
                viewHolder.address = (TextView) convertView.findViewById(R.id.address_add_poi_item_cityaddress);
                // The holder is stored under a keyed tag rather than the plain tag, and a recycled
                // row reads it back with the same id.
                convertView.setTag(R.id.record_item_time_s, viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag(R.id.record_item_time_s);
            }
            SuggestionResult.SuggestionInfo poiInfo = poiInfos.get(i);
            TextColorUtils.setTextMultiColor(viewHolder.name, poiInfo.key, targetStr, R.color.blue_bg);
            // With no city only the district is shown; otherwise both are shown, separated by a
            // space.
            if (TextUtils.isEmpty(poiInfo.city)) {
                viewHolder.address.setText(poiInfo.district);
            } else {
                viewHolder.address.setText(poiInfo.city + " " + poiInfo.district);
            }


            if (i > 0) {
                viewHolder.icon.setImageResource(R.drawable.location_icon_gray);
            } else {
                viewHolder.icon.setImageResource(R.drawable.location_icon);
            }

        } catch (Exception e) {
            // Any failure while binding is printed and the row view is still returned, possibly
            // only partly filled.
            e.printStackTrace();
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView address;
    }

}
