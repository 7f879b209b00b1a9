/*
 * Shows a list of registration records followed by one footer row, and the row type is chosen by
 * position: the row after the last record is always the footer. changeState stores the loading
 * state and rebinds every row, and onBindViewHolder turns that state into the footer's spinner and
 * text. The field refers to the caller's list, so records the owner appends appear once
 * changeState or another notify call rebinds.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.SingleRegisteredRecordEntity;

import java.util.List;

/**
 * Registration records of one period tab: patient, department, hospital, date and time, and the
 * state. The last row is a footer whose text follows changeState: 0 records loaded ("上拉加载更多"),
 * 1 loading more, 2 nothing more to load.
 */
public class RegisteredRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private final Context mContext;
    private final List<SingleRegisteredRecordEntity> mList;
    /**
     * Footer state; any value other than 1 or 2 shows the same text as 0.
     */
    private int state = 0;

    public RegisteredRecordAdapter(Context context, List<SingleRegisteredRecordEntity> list) {
        this.mContext = context;
        this.mList = list;
    }

    /** 0 loaded, 1 loading more, 2 no more data. */
    public void changeState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 records, positions 0 to 2 are items, and position 3 equals the size, so it is the
        // footer.
        return position == mList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(inflater.inflate(R.layout.item_load_more_footer, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.item_registered_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            FooterHolder footer = (FooterHolder) holder;
            // Only state 1 shows the progress spinner.
            footer.progress.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            footer.txt_footer.setText(state == 1 ? "正在加载..." : (state == 2 ? "没有更多数据了" : "上拉加载更多"));
            // With no records the footer is the only row and is hidden, so an empty tab shows
            // nothing instead of a load-more prompt.
            footer.itemView.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
            return;
        }
        ItemHolder item = (ItemHolder) holder;
        SingleRegisteredRecordEntity entity = mList.get(position);
        item.txt_user_name.setText(entity.getUser_name());
        item.txt_dept_name.setText(entity.getDept_name());
        item.txt_hospital_name.setText(entity.getHospital_name());
        // The date and the time description are joined with a single space.
        item.txt_date.setText(entity.getRegister_date() + " " + entity.getTime_desc());
        item.txt_state.setText(entity.getStatus_desc());
    }

    @Override
    public int getItemCount() {
        // One more than the record count, for the footer, so an empty list still gives one row.
        // The list must not be null.
        return mList.size() + 1;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView txt_user_name;
        TextView txt_dept_name;
        TextView txt_hospital_name;
        TextView txt_date;
        TextView txt_state;

        ItemHolder(View itemView) {
            super(itemView);
            txt_user_name = (TextView) itemView.findViewById(R.id.txt_user_name);
            txt_dept_name = (TextView) itemView.findViewById(R.id.txt_dept_name);
            txt_hospital_name = (TextView) itemView.findViewById(R.id.txt_hospital_name);
            txt_date = (TextView) itemView.findViewById(R.id.txt_date);
            txt_state = (TextView) itemView.findViewById(R.id.txt_state);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        ProgressBar progress;
        TextView txt_footer;

        FooterHolder(View itemView) {
            super(itemView);
            progress = (ProgressBar) itemView.findViewById(R.id.footer_progress);
            txt_footer = (TextView) itemView.findViewById(R.id.txt_footer);
        }
    }
}
