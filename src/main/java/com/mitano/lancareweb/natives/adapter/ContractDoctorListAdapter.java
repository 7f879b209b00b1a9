/*
 * ListView adapter using the holder pattern: a row's views are looked up once, stored in its tag
 * and reused when the row is recycled. Each getView rebinds avatar, name, clinic and the check
 * mark from selectIndex. Changing the selection does not redraw anything by itself, so the caller
 * must call notifyDataSetChanged.
 */
package com.mitano.lancareweb.natives.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.home.bean.ContractDoctorBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

/**
 * Doctors offered for a family doctor contract: head picture, name and clinic. The selected row
 * (setSelectIndex, first row by default) shows the check mark.
 */
public class ContractDoctorListAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final List<ContractDoctorBean> mList;
    /**
     * List position of the checked row; a value outside the list shows no check.
     */
    private int selectIndex = 0;

    public ContractDoctorListAdapter(Activity activity, List<ContractDoctorBean> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_contract_doctor, parent, false);
            holder = new ViewHolder();
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.txt_doctor_name = (TextView) convertView.findViewById(R.id.txt_doctor_name);
            holder.txt_clinic_name = (TextView) convertView.findViewById(R.id.txt_clinic_name);
            holder.img_select = (ImageView) convertView.findViewById(R.id.img_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, because a recycled row still shows the previous doctor.
        ContractDoctorBean bean = mList.get(position);
        GlideUtil.getInstance().loadImageView(mActivity, bean.getAvatar(), holder.img_head);
        holder.txt_doctor_name.setText(bean.getDoctor_name());
        holder.txt_clinic_name.setText(bean.getClinic_name());
        // INVISIBLE rather than GONE keeps the mark's space so all rows line up.
        holder.img_select.setVisibility(position == selectIndex ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {
        ImageView img_head;
        TextView txt_doctor_name;
        TextView txt_clinic_name;
        ImageView img_select;
    }
}
