package com.mitano.lancareweb.natives.pharmacy.fragment;

import android.app.Activity;
import android.app.Fragment;

import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;

import java.util.List;

/**
 * Base of the pharmacy search result fragments: holds the search keyword and the host activity as
 * OnSearchResultListener (back, add to cart, open a medicine, open the cart).
 */
public class BaseFragment extends Fragment {
    protected String keyword;
    protected OnSearchResultListener onSearchResultListener;

    /** What the host does for the search result screens. */
    public interface OnSearchResultListener {
        void onBackListener();

        /** Add goods (id) to the cart; position is the row. */
        void onShopCartListener(int position, int count);

        void onShopItemListener(MedicineBean bean);

        void onShopCartDealsListener();
    }

    /** Gets the ids of the goods now in the cart (null when the cart is empty). */
    public interface OnRefrushCartGidsViewListener {
        void onPostEvent(List<String> gids);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnSearchResultListener) {
            onSearchResultListener = (OnSearchResultListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onSearchResultListener = null;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
