/*
 * Lists the applications held in ApplyRecords in a ListView, with an empty-state view. refresh
 * copies a fresh snapshot from ApplyRecords.all() into the local list, notifies the adapter and
 * toggles the empty view. It runs when the view is created, on every onResume and whenever the
 * fragment is unhidden. The adapter reads only the local copy, so a new submission appears only
 * after the next refresh.
 */
package com.mitano.lancareweb.natives.examine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mitano.lancareweb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Applications made so far (kind, person, time), newest first; refreshed whenever the tab is
 * shown.
 */
public class ApplyRecordFragment extends Fragment {
    /**
     * Local copy backing the adapter; only refresh changes it, clearing it and refilling it
     * wholesale.
     */
    private final List<String[]> records = new ArrayList<>();
    private BaseAdapter adapter;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_record, container, false);
        ListView listView = (ListView) view.findViewById(R.id.apply_record_list);
        emptyView = view.findViewById(R.id.apply_record_empty);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return records.size();
            }

            @Override
            public Object getItem(int position) {
                return records.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the id, so ids are not stable across refreshes, because
                // new records are inserted at the top.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Inflates a two-line row only when no recycled view is offered; a recycled
                    // row is simply overwritten.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                // Each record is {kind, name, time}: line one joins the kind and the name with two
                // spaces, and line two shows the time.
                String[] record = records.get(position);
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(record[0] + "  " + record[1]);
                ((TextView) convertView.findViewById(android.R.id.text2)).setText(record[2]);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        refresh();
        return view;
    }

    private void refresh() {
        records.clear();
        records.addAll(ApplyRecords.all());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // adapter is null until onCreateView runs, so a show or resume that comes before it skips
        // the refresh.
        if (!hidden && adapter != null) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            refresh();
        }
    }
}
