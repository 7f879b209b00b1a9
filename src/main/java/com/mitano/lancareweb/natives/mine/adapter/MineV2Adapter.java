/*
 * Lays out menu sections in a RecyclerView, with one row per MoreBean. A section with an empty
 * name becomes a bare list row, and any other becomes a bold title over a grid. getItemViewType
 * makes that choice, and onCreateViewHolder and onBindViewHolder both follow it. Each bound row
 * gets a fresh inner adapter over the section's MenuEntity list, and taps in either kind of row go
 * to the single registered OnMenuItemClickListener.
 */
package com.mitano.lancareweb.natives.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.home.bean.MoreBean;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.widget.MineListView;
import com.mitano.lancareweb.widget.MineTextView;
import com.mitano.lancareweb.widget.MyGrideView;

import java.util.List;

/**
 * 菜单适配器
 */
public class MineV2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for rows without a section name; rows with a name use the default type from super,
     * which is 0.
     */
    private static final int VIEW_TYPE = 1;
    private LayoutInflater mInflater;
    private List<MoreBean> _mData;
    private Context _mContext;
    private OnMenuItemClickListener _onMenuItemClickListener;

    public MineV2Adapter(List<MoreBean> mData, Context context) {
        mInflater = LayoutInflater.from(context);
        this._mData = mData;
        _mContext = context;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        _onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 inflates the list layout; every other type, including 0 for named sections,
        // inflates the title-and-grid layout.
        if (VIEW_TYPE == viewType) {
            view = mInflater.inflate(R.layout.mine_v2_lv_item_layout, parent, false);
            return new LVHolder(view);
        } else {
            view = mInflater.inflate(R.layout.mine_v2_item_layout, parent, false);
            return new GVHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == VIEW_TYPE) {
            final LVHolder lvHolder = (LVHolder) holder;
            // A new MineV2LVAdapter is set on each bind, so a recycled holder shows the entries of
            // whatever section is now at this position.
            lvHolder.lv_menu.setAdapter(new MineV2LVAdapter(_mContext, _mData.get(position).getList()));
            lvHolder.lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                    // Taps are dropped when no listener was set; otherwise position picks the
                    // section and position2 picks the entry inside it, so position 2 with
                    // position2 0 gives the first entry of the third section.
                    if (_onMenuItemClickListener != null) {
                        _onMenuItemClickListener.OnMenuItemClick(_mData.get(position).getList().get(position2), view);
                    }
                }
            });

        } else {
            GVHolder gvHolder = (GVHolder) holder;
            gvHolder.txt_title.setText(_mData.get(position).getCname());
            gvHolder.txt_title.getPaint().setFakeBoldText(true);
            gvHolder.gv_menu.setAdapter(new MineV2MenuAdapter(_mContext, _mData.get(position).getList()));
            gvHolder.gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                    if (_onMenuItemClickListener != null) {
                        _onMenuItemClickListener.OnMenuItemClick(_mData.get(position).getList().get(position2), view);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a MoreBean whose name StringUtils.isEmpty accepts returns 1 and binds as a
        // list row, while one named "Services" returns 0 and binds as a grid under that title.
        if (StringUtils.isEmpty(_mData.get(position).getCname())) {
            return VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return _mData.size();
    }

    static class GVHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_title)
        MineTextView txt_title;
        @BindView(R.id.gv_menu)
        MyGrideView gv_menu;

        public GVHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class LVHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lv_menu)
        MineListView lv_menu;

        public LVHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnMenuItemClickListener {
        void OnMenuItemClick(MenuEntity entity, View view);
    }
}
