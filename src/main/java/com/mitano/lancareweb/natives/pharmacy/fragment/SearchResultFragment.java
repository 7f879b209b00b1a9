/*
 * Keeps one list of MedicineBean that is filled from the Bundle in onCreate, shown by a
 * SearchResultAdapter built in onCreateView, and replaced in place by refreshMedicineBeens. Row
 * taps, cart buttons, back and the cart icon all go to the host listener held by BaseFragment and
 * are ignored while it is null.
 */
package com.mitano.lancareweb.natives.pharmacy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.adapter.SearchResultAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Medicines found in one pharmacy for the keyword. A row opens the medicine, its cart button adds
 * it to the cart; back closes the results, the cart icon opens the cart.
 */
public class SearchResultFragment extends BaseFragment implements SearchResultAdapter.OnShopCarListener {
    private static final String ARG_KEYWORD = "keyword";
    private static final String ARG_GOODS = "goods";
    /**
     * Final and mutated in place, so the adapter built over it shows each refresh once
     * notifyDataSetChanged runs.
     */
    private final List<MedicineBean> medicineBeens = new ArrayList<>();
    private SearchResultAdapter adapter;
    private TextView keywordView;

    @SuppressWarnings("unchecked")
    public static SearchResultFragment newInstance(String keyword, List<MedicineBean> goods) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEYWORD, keyword);
        // Stores a copy of the caller's list, and a null argument becomes an empty list, so
        // onCreate finds a list under this key.
        args.putSerializable(ARG_GOODS, goods == null ? new ArrayList<MedicineBean>() : new ArrayList<>(goods));
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            keyword = getArguments().getString(ARG_KEYWORD);
            List<MedicineBean> goods = (List<MedicineBean>) getArguments().getSerializable(ARG_GOODS);
            // Guards against arguments that lack the goods entry.
            if (goods != null) {
                medicineBeens.addAll(goods);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        keywordView = (TextView) view.findViewById(R.id.search_keyword);
        keywordView.setText(keyword);
        ListView listView = (ListView) view.findViewById(R.id.search_result_list);
        adapter = new SearchResultAdapter(getActivity(), medicineBeens, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (onSearchResultListener != null) {
                    // position is used as an index into medicineBeens with no offset.
                    onSearchResultListener.onShopItemListener(medicineBeens.get(position));
                }
            }
        });
        view.findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchResultListener != null) {
                    onSearchResultListener.onBackListener();
                }
            }
        });
        view.findViewById(R.id.search_shop_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchResultListener != null) {
                    onSearchResultListener.onShopCartDealsListener();
                }
            }
        });
        return view;
    }

    @Override
    public void setKeyword(String keyword) {
        super.setKeyword(keyword);
        // keywordView is null until onCreateView, so an earlier call only stores the keyword, and
        // onCreateView shows it.
        if (keywordView != null) {
            keywordView.setText(keyword);
        }
    }

    /** Shows a new list of medicines. */
    public void refreshMedicineBeens(List<MedicineBean> list) {
        // Cleared before adding, so the new list replaces the old rows, and a null list leaves the
        // screen empty.
        medicineBeens.clear();
        if (list != null) {
            medicineBeens.addAll(list);
        }
        // Before onCreateView there is no adapter; the data is still kept and shown once the view
        // is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onShopCartListener(int position, int goodsId) {
        // Forwards the row position and goods id to the host unchanged.
        if (onSearchResultListener != null) {
            onSearchResultListener.onShopCartListener(position, goodsId);
        }
    }
}
