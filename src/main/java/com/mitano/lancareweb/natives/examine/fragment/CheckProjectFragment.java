/*
 * Shows project names parsed from R.array.check_projects, filtered by type. setProjectType is the
 * one place that rebuilds the shown list, updates the type title and notifies the adapter, and the
 * drawer menu, showPop and onCreateView all go through it. The chosen type is kept even before the
 * view exists and is applied again when onCreateView builds the adapter. Tapping a row opens
 * ProjectDetailActivity with the name in the "project" extra.
 */
package com.mitano.lancareweb.natives.examine.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.examine.ProjectDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Check projects (R.array.check_projects, entries "type|name"), limited to one project type when
 * one is chosen (setProjectType, from the drawer menu or the title popup). A project opens its
 * detail.
 */
public class CheckProjectFragment extends Fragment {
    private final List<String> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView typeView;
    /**
     * The last requested type; null means no filter.
     */
    private String projectType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_project, container, false);
        typeView = (TextView) view.findViewById(R.id.txt_project_type);
        ListView listView = (ListView) view.findViewById(R.id.check_project_list);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, shown);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Passes only the displayed name, not its type, because shown holds names.
                startActivity(new Intent(getActivity(), ProjectDetailActivity.class).putExtra("project", shown.get(position)));
            }
        });
        // Applies any type set before the view existed, or fills the full list on first show when
        // the type is still null.
        setProjectType(projectType);
        return view;
    }

    /** Shows only the projects of this type; null or empty shows all. */
    public void setProjectType(String type) {
        projectType = type;
        // Before onCreateView there is no adapter or title view, so only the type is stored.
        if (adapter == null) {
            return;
        }
        shown.clear();
        for (String entry : getResources().getStringArray(R.array.check_projects)) {
            // split takes a regex, so the bar is escaped; the entry "X|Y" gives type X and name Y,
            // and an entry without a bar serves as both type and name.
            String[] pair = entry.split("\\|");
            String entryType = pair[0];
            String name = pair.length > 1 ? pair[1] : pair[0];
            // An exact, case-sensitive match on the type text.
            if (TextUtils.isEmpty(type) || type.equals(entryType)) {
                shown.add(name);
            }
        }
        adapter.notifyDataSetChanged();
        typeView.setText(TextUtils.isEmpty(type) ? "全部项目" : type);
    }

    /** Popup under the type title to pick a project type. */
    public void showPop() {
        if (getView() == null) {
            return;
        }
        ListView listView = new ListView(getActivity());
        // Lists only the resource types, without the all entry that the drawer adds, so this popup
        // can narrow the list but cannot clear the filter.
        final String[] types = getResources().getStringArray(R.array.check_project_types);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, types));
        listView.setBackgroundColor(0xFFFFFFFF);
        final PopupWindow popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background drawable lets the outside-touch setting close the popup when the user
        // taps outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                setProjectType(types[position]);
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(typeView);
    }
}
