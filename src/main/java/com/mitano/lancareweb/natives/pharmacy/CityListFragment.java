/*
 * Reads its city names and codes once in onCreate and shows them in a ListView under a header row;
 * taps go to the registered OnCityItemClick. The header text comes from the newInstance arguments
 * or from setHeaderValue, which may run before or after the view exists. names and codes are
 * parallel lists, so index i of one matches index i of the other. Because of the header, a row's
 * ListView position is one higher than its index.
 */
package com.mitano.lancareweb.natives.pharmacy;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker: a header row with the located city (or a status text such as "定位中") and the
 * list of cities from R.array.f_city_codes ("name:code"). A tap reports the name and code; the
 * header reports its own code, empty while no city is located.
 */
public class CityListFragment extends Fragment {
    private static final String ARG_NAME = "name";
    private static final String ARG_CODE = "code";
    private String headerName;
    private String headerCode;
    /**
     * Null until onCreateView, so an earlier setHeaderValue only stores values and onCreateView
     * shows them later.
     */
    private TextView headerView;
    /**
     * Taps are ignored while this is null.
     */
    private OnCityItemClick cityListener;
    private final List<String> names = new ArrayList<>();
    private final List<String> codes = new ArrayList<>();

    public interface OnCityItemClick {
        void onClick(String name, String code);
    }

    public static CityListFragment newInstance(String name, String code) {
        CityListFragment fragment = new CityListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_NAME, name);
        args.putString(ARG_CODE, code);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCityListener(OnCityItemClick cityListener) {
        this.cityListener = cityListener;
    }

    /** The located city shown in the header. */
    public void setHeaderValue(String name, String code) {
        headerName = name;
        headerCode = code;
        if (headerView != null) {
            // Before the view exists the name is only stored, and onCreateView displays it.
            headerView.setText(name);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value set earlier by setHeaderValue wins over the arguments. The arguments fill name
        // and code only while headerName is still null.
        if (getArguments() != null && headerName == null) {
            headerName = getArguments().getString(ARG_NAME);
            headerCode = getArguments().getString(ARG_CODE);
        }
        // An entry without a colon gives its whole text as the name and "" as the code. "A:1"
        // gives name "A" and code "1", and in "A:1:2" the text after the second colon is dropped.
        for (String item : getResources().getStringArray(R.array.f_city_codes)) {
            String[] pair = item.split(":");
            names.add(pair[0]);
            codes.add(pair.length > 1 ? pair[1] : "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.city_list);
        View header = inflater.inflate(R.layout.city_list_header, listView, false);
        headerView = (TextView) header.findViewById(R.id.city_header_name);
        headerView.setText(headerName);
        listView.addHeaderView(header);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (cityListener == null) {
                    return;
                }
                // Position 0 is the header added by addHeaderView, so list rows are shifted by
                // one: position 3 reads names and codes at index 2.
                if (position == 0) {
                    // A null header code is reported as ""; the name may still be null or a status
                    // text.
                    cityListener.onClick(headerName, headerCode == null ? "" : headerCode);
                } else {
                    cityListener.onClick(names.get(position - 1), codes.get(position - 1));
                }
            }
        });
        return view;
    }
}
