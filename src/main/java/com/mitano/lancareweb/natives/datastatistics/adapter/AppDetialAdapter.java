/*
 * Lists AppFunctionBean entries using AppActiveDetialItem views that serve as both the row view
 * and the holder, so no separate holder class is needed. buildHolder casts the view that
 * buildConvertView built, and bindViewDatas hands the whole bean to the item's setSearchData.
 */
package com.mitano.lancareweb.natives.datastatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.datastatistics.bean.appactive.AppFunctionBean;
import com.mitano.lancareweb.natives.datastatistics.view.AppActiveDetialItem;

import java.util.List;

/**
 * Usage details of the functions of one module, one AppActiveDetialItem per function.
 */
public class AppDetialAdapter extends HolderAdapter<AppFunctionBean, AppActiveDetialItem> {

    public AppDetialAdapter(Context context, List<AppFunctionBean> list) {
        super(context, list);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, AppFunctionBean data, int position) {
        return new AppActiveDetialItem(mContext);
    }

    @Override
    public AppActiveDetialItem buildHolder(View convertView, AppFunctionBean data, int position) {
        // The cast succeeds only for views created by buildConvertView above; any other view type
        // would throw ClassCastException here.
        return (AppActiveDetialItem) convertView;
    }

    @Override
    public void bindViewDatas(AppActiveDetialItem holder, AppFunctionBean data, int position) {
        holder.setSearchData(data);
    }
}
