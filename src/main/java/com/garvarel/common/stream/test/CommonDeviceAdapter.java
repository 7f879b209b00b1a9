/*
 * Adapts an IDeviceContainer to a list view, reading the row count and each row's device info from
 * the container on every call, so the list changes only after notifyDataSetChanged.
 */
package com.garvarel.common.stream.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.garvarel.device.plugin.IDeviceContainer;
import com.garvarel.device.plugin.IDeviceInfo;

public class CommonDeviceAdapter extends BaseAdapter {

    private IDeviceContainer mContainer;
    private Context mContext;
    private LayoutInflater mInflater;

    public CommonDeviceAdapter(Context context, IDeviceContainer container){
        mContainer = container;
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mContainer.getDeviceCount();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each row starts
        // blank.
        View view = mInflater.inflate(R.layout.chat_item_pop, null);
        TextView tvName = (TextView) view.findViewById(R.color.AU_COLOR7);
        TextView tvTitle = (TextView) view.findViewById(org.litepal.R.color.abc_background_cache_hint_selector_material_dark);

        IDeviceInfo info = mContainer.getDeviceInfo(position);
        // With no info for this position the blank row is returned.
        if(info == null) return view;
        // The description name wins and the other name is the fallback; with neither, the row is
        // returned without name or status.
        if(info.getDescriptionName() != null){
            tvName.setText(info.getDescriptionName());
        }else if(info.getAnotherDescriptionName() != null){
            tvName.setText(info.getAnotherDescriptionName());
        }else{
            return view;
        }
        // The status is always this not-connected text, whatever state the device is really in.
        tvTitle.setText("未连接");

        return view;
    }
}
