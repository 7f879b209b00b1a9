/*
 * RecyclerView adapter for a sectioned menu: each MoreBean becomes one row holding an optional
 * bold title and a grid of its MenuEntity items. onBindViewHolder gives the grid a fresh
 * MenuAdapter over the section's sub-list. It routes grid taps to the OnMenuItemClickListener with
 * the tapped entry and its view. Only the first row shows the top divider line.
 */
package com.mitano.lancareweb.natives.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.home.bean.MoreBean;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.MineTextView;
import com.mitano.lancareweb.widget.MyGrideView;

import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<MoreBean> _mData;
    private Context _mContext;

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this._onMenuItemClickListener = onMenuItemClickListener;
    }

    private OnMenuItemClickListener _onMenuItemClickListener;



    //接收传递过来的参数
    public MoreAdapter(List<MoreBean> mData, Context context) {
        this.mInflater = LayoutInflater.from(context);
        this._mData = mData;
        this._mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载布局
        View view = mInflater.inflate(R.layout.more_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //绑定数据
        if (StringUtils.isEmpty(_mData.get(position).getCname())) {
            holder.txt_title.setVisibility(View.GONE);
        } else {
            holder.txt_title.setVisibility(View.VISIBLE);
        }
        holder.txt_title.setText(_mData.get(position).getCname());
        // Bold is applied through the paint at bind time, so it holds for every title whatever the
        // layout sets.
        holder.txt_title.getPaint().setFakeBoldText(true);


        final List<MenuEntity> subMenuList = _mData.get(position).getList();

        // A new MenuAdapter is created on each bind, so a recycled grid always shows the current
        // section's entries.
        holder.gv_menu.setAdapter(new MenuAdapter(_mContext, subMenuList));
        holder.gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                if (_onMenuItemClickListener != null) {
                    // Looks the entry up again by the outer position captured at bind time and the
                    // grid index position2; for example, tapping the third icon of the second
                    // section sends _mData.get(1).getList().get(2).
                    _onMenuItemClickListener.OnMenuItemClick(_mData.get(position).getList().get(position2), view);
                }
            }
        });

        // Position 0 is the only row with the top line, so a recycled holder must hide it in the
        // else branch.
        if (position == 0) {
            holder.ll_top_line.setVisibility(View.VISIBLE);
        } else {
            holder.ll_top_line.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return _mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.gv_menu)
        MyGrideView gv_menu;
        @BindView(R.id.txt_title)
        MineTextView txt_title;
        @BindView(R.id.ll_top_line)
        LinearLayout ll_top_line;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnMenuItemClickListener {
        void OnMenuItemClick(MenuEntity menuEntity, View menuView);
    }

}
