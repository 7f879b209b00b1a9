/*
 * Restores pharmacies from the Bundle in onCreate, measures each one's distance, sorts ascending
 * and keeps one child adapter per sorted position in a map shared with the root adapter. Arguments
 * must be read in onCreate before onCreateView builds the root adapter over the same list and map.
 * refreshPharmacy and the cart callback change these two collections in place, and the adapters
 * show the change after a notify call. Every click ends at the host listener from BaseFragment and
 * does nothing while it is null.
 */
package com.mitano.lancareweb.natives.pharmacy.fragment;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.pharmacy.adapter.ChildRecycleViewAdapter;
import com.mitano.lancareweb.natives.pharmacy.adapter.RootRecycleViewAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.pharmacy.bean.Pharmacy;
import com.mitano.lancareweb.natives.pharmacy.net.PharmacyNetManager;
import com.mitano.lancareweb.natives.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pharmacies that have medicines for the keyword, nearest first: each row shows the pharmacy, its
 * distance from the user (x, y = latitude, longitude; the pharmacy's map_x, map_y) and a
 * horizontal list of its medicines. A medicine opens its page, its cart button adds it to the
 * cart (or opens the cart when it is already in); setMedicineBeanIs_cart re-reads which goods are
 * in the cart.
 */
public class MultiSearchResultFragment extends BaseFragment implements ChildRecycleViewAdapter.OnItemOnclickListener,
        ChildRecycleViewAdapter.OnShopCarListener {
    private static final String ARG_KEYWORD = "keyword";
    private static final String ARG_PHARMACIES = "pharmacies";
    private static final String ARG_X = "x";
    private static final String ARG_Y = "y";
    /**
     * Final and filled in place, so the root adapter built in onCreateView keeps seeing this same
     * list across refreshes.
     */
    private final List<Pharmacy> pharmacies = new ArrayList<>();
    /**
     * Keyed by row index in the sorted list, so key 0 is the nearest pharmacy; rebuilt each time
     * the list is set, so keys match the current rows.
     */
    private final Map<Integer, ChildRecycleViewAdapter> childAdapters = new HashMap<>();
    /**
     * User latitude and longitude; both 0 means no known position and makes every distance 0.
     */
    private double x;
    private double y;
    private RootRecycleViewAdapter rootAdapter;
    private TextView keywordView;

    public static MultiSearchResultFragment newInstance(String keyword, List<Pharmacy> pharmacies, double x, double y) {
        MultiSearchResultFragment fragment = new MultiSearchResultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEYWORD, keyword);
        // Adding or removing items in the caller's list later does not affect this stored copy; a
        // null list becomes an empty one.
        args.putSerializable(ARG_PHARMACIES, pharmacies == null ? new ArrayList<Pharmacy>() : new ArrayList<>(pharmacies));
        args.putDouble(ARG_X, x);
        args.putDouble(ARG_Y, y);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            keyword = getArguments().getString(ARG_KEYWORD);
            x = getArguments().getDouble(ARG_X);
            y = getArguments().getDouble(ARG_Y);
            List<Pharmacy> list = (List<Pharmacy>) getArguments().getSerializable(ARG_PHARMACIES);
            // Runs here, after attach, so the getActivity() handed to each child adapter is the
            // host activity.
            setPharmacies(list);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multi_search_result, container, false);
        keywordView = (TextView) view.findViewById(R.id.search_keyword);
        keywordView.setText(keyword);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.search_result_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives these fields themselves, not copies, which is why setPharmacies
        // mutates them in place.
        rootAdapter = new RootRecycleViewAdapter(pharmacies, this);
        rootAdapter.setMap(childAdapters);
        recyclerView.setAdapter(rootAdapter);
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
                onShopCartDealsListtener();
            }
        });
        return view;
    }

    private void setPharmacies(List<Pharmacy> list) {
        // Both collections are cleared first, so a null list leaves an empty screen instead of
        // stale rows.
        pharmacies.clear();
        childAdapters.clear();
        if (list != null) {
            pharmacies.addAll(list);
        }
        for (Pharmacy pharmacy : pharmacies) {
            // The distance is cached on each Pharmacy before sorting so the comparator reads a
            // stored int; a pharmacy 1234.6 m away stores 1235.
            pharmacy.setInstance(distanceTo(pharmacy));
        }
        // Stable ascending sort by metres: pharmacies with distance 0 come first, and ties keep
        // their incoming order.
        java.util.Collections.sort(pharmacies, new java.util.Comparator<Pharmacy>() {
            @Override
            public int compare(Pharmacy a, Pharmacy b) {
                return Integer.compare(a.getInstance(), b.getInstance());
            }
        });
        for (int i = 0; i < pharmacies.size(); i++) {
            // Built after sorting, so key i matches row i; each child adapter receives that
            // pharmacy's goods list, which may be null.
            childAdapters.put(i, new ChildRecycleViewAdapter(getActivity(), pharmacies.get(i).getGoods(), this));
        }
    }

    /** Metres from the user to the pharmacy; 0 when a position is unknown. */
    private int distanceTo(Pharmacy pharmacy) {
        // Gives 0 when either pharmacy coordinate is null or empty, or when the user position is
        // exactly (0, 0).
        if (TextUtils.isEmpty(pharmacy.getMap_x()) || TextUtils.isEmpty(pharmacy.getMap_y()) || (x == 0 && y == 0)) {
            return 0;
        }
        try {
            float[] result = new float[1];
            // The metres are written into result[0]; map_x is passed as latitude and map_y as
            // longitude, matching the order of x and y.
            Location.distanceBetween(x, y, Double.parseDouble(pharmacy.getMap_x()), Double.parseDouble(pharmacy.getMap_y()), result);
            return Math.round(result[0]);
        } catch (NumberFormatException e) {
            // A coordinate that is not a number, such as "abc", also yields 0, so that pharmacy
            // sorts with the unmeasured ones.
            return 0;
        }
    }

    @Override
    public void setKeyword(String keyword) {
        super.setKeyword(keyword);
        // keywordView is null until onCreateView, so an earlier call only stores the keyword and
        // onCreateView shows it later.
        if (keywordView != null) {
            keywordView.setText(keyword);
        }
    }

    /** Shows a new list of pharmacies. */
    public void refreshPharmacy(List<Pharmacy> list) {
        setPharmacies(list);
        if (rootAdapter != null) {
            // Handed over again so the root adapter reads the child adapters that setPharmacies
            // just rebuilt.
            rootAdapter.setMap(childAdapters);
            rootAdapter.notifyDataSetChanged();
        }
    }

    /** Re-reads the cart and marks the goods that are in it. */
    public void setMedicineBeanIs_cart() {
        // Skipped when detached, because both the user id lookup and the request need the
        // activity.
        if (getActivity() == null) {
            return;
        }
        PharmacyNetManager.getInstance().getCartGids(getActivity(), Constant.getUserId(getActivity()),
                new OnRefrushCartGidsViewListener() {
                    @Override
                    public void onPostEvent(List<String> gids) {
                        for (Pharmacy pharmacy : pharmacies) {
                            if (pharmacy.getGoods() == null) {
                                continue;
                            }
                            for (MedicineBean bean : pharmacy.getGoods()) {
                                // Ids are compared as strings; a null gids list marks every item
                                // as not in the cart.
                                boolean inCart = gids != null && gids.contains(String.valueOf(bean.getId()));
                                // Stored as the strings "1" and "0", not as a boolean.
                                bean.setIs_cart(inCart ? "1" : "0");
                            }
                        }
                        // Only the child lists are redrawn; the pharmacy rows themselves do not
                        // change here.
                        for (ChildRecycleViewAdapter adapter : childAdapters.values()) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(MedicineBean medicineBean) {
        if (onSearchResultListener != null) {
            onSearchResultListener.onShopItemListener(medicineBean);
        }
    }

    @Override
    public void onShopCartListener(int position, int id) {
        if (onSearchResultListener != null) {
            onSearchResultListener.onShopCartListener(position, id);
        }
    }

    @Override
    public void onShopCartDealsListtener() {
        if (onSearchResultListener != null) {
            onSearchResultListener.onShopCartDealsListener();
        }
    }
}
