/*
 * Shows expert work days in a ListView-style adapter, one row per ExpertWorkTimeEntity. Each row
 * is a KeyGridItem that shows the day's date and one label per time slot. Tapping a slot reports
 * the slot's id and a "date time" string to the listener. Rows reuse views, with the Holder kept
 * in the view's tag, and setData swaps the list and redraws.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.ExpertInfoEntity;
import com.mitano.lancareweb.natives.entity.ExpertWorkTimeEntity;
import com.mitano.lancareweb.widget.listitem.KeyGridItem;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeAdapter extends android.widget.BaseAdapter {
    private List<ExpertWorkTimeEntity>data;
    private Context context;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SelectTimeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ExpertWorkTimeEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data==null?0:data.size();
    }

    @Override
    public Object getItem(int i) {
        // i must be below getCount(), since the list is read directly.
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // A new view gets its Holder stored as the tag, and a recycled view hands back the Holder
        // it was given then.
        if (view ==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_select_time, null);
            holder = new Holder(view);
            view.setTag(holder);
        }else {
            holder= (Holder) view.getTag();
        }

        ExpertWorkTimeEntity item = data.get(i);
        // The label order from mapTimeList matches time_list, so the slot index in the grid is also
        // the index into time_list.
        holder.item_key_flow.setData(item.getDate_time(), mapTimeList(item.getTime_list()));
        // The slot handler is replaced on every call, because a recycled view may still carry the
        // handler of another row.
        holder.item_key_flow.setOnItemClickListener(new com.mitano.lancareweb.natives.adapter.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int slotIndex) {
                // The entry is read again at tap time, so the current list at index i is used.
                ExpertWorkTimeEntity item2 = data.get(i);
                String id = item2.getTime_list().get(slotIndex).getId();
                // For a date_time of D and a slot mytime of T, the string is "D T".
                String s = item2.getDate_time() + " " + item2.getTime_list().get(slotIndex).getMytime();
                // Taps are dropped while no listener is set.
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(id,s);
                }
            }
        });
        return view;
    }

    /**
     * Returns one mytime label per entry, in list order. An empty list gives an empty result, and
     * timeList must not be null.
     */
    public List<String> mapTimeList(List<ExpertInfoEntity> timeList) {
        List<String> list = new ArrayList<>();
        for (ExpertInfoEntity item : timeList) {
            list.add(item.getMytime());
        }

        return list;
    }

    class Holder {

        @BindView(R.id.item_key_flow)
        KeyGridItem item_key_flow;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(String scheduleid, String time);
    }
}
