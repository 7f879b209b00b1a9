/*
 * Binds MemberBean rows with name, avatar and relation through BaseRecyclerViewAdapter, and sets
 * each row's top margin by position. Row 0 keeps its inflated layout, row 1 gets a 10 px top
 * margin and later rows 2 px. The relation text is hidden only on row 0.
 */
package com.mitano.lancareweb.natives.familyserver.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.recycler.BaseHolder;
import com.mitano.lancareweb.base.recycler.BaseRecyclerViewAdapter;
import com.mitano.lancareweb.natives.familyserver.newbean.MemberBean;

import java.util.List;

public class SpaceMemberAdpater extends BaseRecyclerViewAdapter<MemberBean> {

    public SpaceMemberAdpater(Context context, List<MemberBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(BaseHolder holder, MemberBean bean, int position) {
        RelativeLayout item = (RelativeLayout) holder.getView(R.id.item);
        // The inflated params are stored on the view under R.id.item the first time it is bound,
        // so a view later bound at position 0 can get them back.
        if (item.getTag(R.id.item) == null) {
            item.setTag(R.id.item, item.getLayoutParams());
        }
        // A new params object built from the current one, so setMargins never changes the stored
        // original; the setMargins calls below set left, right and bottom to 0.
        RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(item.getLayoutParams());
        if (position == 0){
            // Row 0 gets back the layout params the view was inflated with.
            item.setLayoutParams((ViewGroup.LayoutParams) item.getTag(R.id.item));
            holder.getView(R.id.member_relation).setVisibility(View.GONE);
        }
        else if (position==1){
            layoutParams.setMargins(0,10,0,0);
            item.setLayoutParams(layoutParams);
            holder.getView(R.id.member_relation).setVisibility(View.VISIBLE);
        }
        else {
            layoutParams.setMargins(0,2,0,0);
            item.setLayoutParams(layoutParams);
            holder.getView(R.id.member_relation).setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.member_name,bean.getFullname());
        holder.setImageURI(mContext, R.id.member_head, bean.getAvatar());
        holder.setText(R.id.member_relation, bean.getRelation());
    }
}
