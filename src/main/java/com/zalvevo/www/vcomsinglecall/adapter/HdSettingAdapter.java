/*
 * Shows an array of quality labels as checkable rows, with only the row at chooseNumber checked.
 * setChooseNumber only stores the index; the list redraws the check marks when the caller calls
 * notifyDataSetChanged.
 */
package com.zalvevo.www.vcomsinglecall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zalvevo.www.vcomsinglecall.R;

/**
 * 画质列表，勾选当前选中的一项
 */
public class HdSettingAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mList;
    /**
     * An index outside the array, such as -1, leaves every row unchecked.
     */
    private int chooseNumber;

    public HdSettingAdapter(Context context, String[] list, int chooseNumber) {
        this.mContext = context;
        this.mList = list;
        this.chooseNumber = chooseNumber;
    }

    public int getChooseNumber() {
        return chooseNumber;
    }

    public void setChooseNumber(int chooseNumber) {
        this.chooseNumber = chooseNumber;
    }

    @Override
    public int getCount() {
        return mList.length;
    }

    @Override
    public Object getItem(int position) {
        return mList[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the array has no ids of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hd_setting, parent, false);
        }
        CheckedTextView ctv = (CheckedTextView) convertView.findViewById(R.id.ctv);
        ctv.setText(mList[position]);
        // The check state is set on every bind, so a recycled row does not keep an earlier row's
        // check.
        ctv.setChecked(position == chooseNumber);
        return convertView;
    }
}
