/*
 * Binds running records to rows and adds a day header above each run that starts a new day. A row
 * gets the header when its day string differs from the previous row's, so runs of the same day are
 * expected to sit next to each other. setDataList swaps in new rows and picks where the header
 * total comes from. It does not notify, so the owner must trigger the redraw.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.RunningRecordsBean;

import java.util.List;
import java.util.Map;

/**
 * Running records: start time, distance and duration of each run. The first run of a day shows a
 * day header with the day's total distance, taken from the day-to-distance map (month view) or,
 * for a single clicked day, from the given total.
 */
public class RunRecordsAdatapter extends RecyclerView.Adapter<RunRecordsAdatapter.ViewHolder> {
    private final Context mContext;
    private List<RunningRecordsBean> mList;
    /**
     * When non-null, day totals come from here and dayTotalDistance is ignored.
     */
    private Map<String, String> dayDistanceMap;
    private String dayTotalDistance;

    public RunRecordsAdatapter(Context context, List<RunningRecordsBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /** The rows to show, and either the day totals of the month or the total of the one day. */
    public void setDataList(List<RunningRecordsBean> list, Map<String, String> dayDistanceMap, String dayTotalDistance) {
        this.mList = list;
        this.dayDistanceMap = dayDistanceMap;
        this.dayTotalDistance = dayTotalDistance;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_run_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RunningRecordsBean bean = mList.get(position);
        String day = bean.getDaystr();
        // For days A, A, B the header shows at positions 0 and 2. A day that appears again after
        // another day gets a second header.
        boolean firstOfDay = position == 0 || !TextUtils.equals(day, mList.get(position - 1).getDaystr());
        if (firstOfDay) {
            // A day missing from the map, or a null or empty total, is shown as 0km.
            String total = dayDistanceMap != null ? dayDistanceMap.get(day) : dayTotalDistance;
            holder.txt_day.setText(day);
            holder.txt_day_distance.setText((TextUtils.isEmpty(total) ? "0" : total) + "km");
            holder.day_layout.setVisibility(View.VISIBLE);
        } else {
            // Holders are recycled, so a row that once showed a header must hide it explicitly.
            holder.day_layout.setVisibility(View.GONE);
        }
        holder.txt_start_time.setText(bean.getStarttime());
        holder.txt_distance.setText(bean.getDistance() + "km");
        holder.txt_duration.setText(bean.getDuration());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View day_layout;
        TextView txt_day;
        TextView txt_day_distance;
        TextView txt_start_time;
        TextView txt_distance;
        TextView txt_duration;

        ViewHolder(View itemView) {
            super(itemView);
            day_layout = itemView.findViewById(R.id.day_layout);
            txt_day = (TextView) itemView.findViewById(R.id.txt_day);
            txt_day_distance = (TextView) itemView.findViewById(R.id.txt_day_distance);
            txt_start_time = (TextView) itemView.findViewById(R.id.txt_start_time);
            txt_distance = (TextView) itemView.findViewById(R.id.txt_distance);
            txt_duration = (TextView) itemView.findViewById(R.id.txt_duration);
        }
    }
}
