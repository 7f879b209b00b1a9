/*
 * Lists users as rows with a name line and a gender-and-age line. The three overrides split the
 * work: buildConvertView inflates the row layout, buildHolder looks up its two text views, and
 * bindViewDatas fills them from each User.
 */
package com.mitano.lancareweb.natives.health.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.entity.User;

import java.util.List;

/**
 * Members of the body fat scale to switch between: name, gender and age.
 */
public class ScaleMemberAdapter extends HolderAdapter<User, ScaleMemberAdapter.MemberHolder> {

    public ScaleMemberAdapter(Context context, List<User> list) {
        super(context, list);
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, User data, int position) {
        return inflate(R.layout.item_scale_member);
    }

    @Override
    public MemberHolder buildHolder(View convertView, User data, int position) {
        MemberHolder holder = new MemberHolder();
        holder.name = (TextView) convertView.findViewById(R.id.txt_member_name);
        holder.info = (TextView) convertView.findViewById(R.id.txt_member_info);
        return holder;
    }

    @Override
    public void bindViewDatas(MemberHolder holder, User data, int position) {
        // getFullName is preferred, and getFullname is used when that one is null or empty.
        holder.name.setText(!TextUtils.isEmpty(data.getFullName()) ? data.getFullName() : data.getFullname());
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(data.getGender())) {
            // Only "f" and "m" map to a label; any other value adds nothing.
            info.append(data.getGender().equals("f") ? "女" : data.getGender().equals("m") ? "男" : "");
        }
        if (!TextUtils.isEmpty(data.getAge())) {
            // The two-space separator appears only if a gender label was written, e.g. "m" with
            // age "30" gives "男  30岁", while an unknown gender with age "30" gives "30岁".
            info.append(info.length() > 0 ? "  " : "").append(data.getAge()).append("岁");
        }
        holder.info.setText(info.toString());
    }

    static class MemberHolder {
        TextView name;
        TextView info;
    }
}
