/*
 * Serves a fixed set of prebuilt page views to a ViewPager and sets up each page's list the first
 * time the page is shown. instantiateItem builds the list once, using the map set by
 * setRecycleData, and passes scroll-state changes to the listener. setPrimaryItem records which
 * page is showing, so callers can reach its list through getmCurrentView. The page view itself is
 * the key object that ViewPager tracks, so adding and removing a page only attaches and detaches
 * the same view.
 */
package com.mitano.lancareweb.natives.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.mitano.lancareweb.R;

import java.util.List;
import java.util.Map;

/**
 * Pages of the registration record screen: one list page per period tab. Each page's list
 * (R.id.page_recycle) gets a RegisteredRecordAdapter over that tab's records, stored as the
 * page's tag under R.id.page_recycle. Scrolling a list reports to the PagerViewDataRefreshListener
 * so it can load more; getmCurrentView gives the page shown now.
 */
public class RegisteredPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final List<View> mViews;
    /**
     * Keyed by page position; each value is the record list given to that page's
     * RegisteredRecordAdapter. It must be set before any page is first instantiated, because a
     * null map fails in instantiateItem.
     */
    private Map<Integer, List> recycleData;
    private PagerViewDataRefreshListener listener;
    /**
     * Null until ViewPager first calls setPrimaryItem.
     */
    private View mCurrentView;

    public interface PagerViewDataRefreshListener {
        void onRefreshData();

        void onLoadMoreData(int newState, LinearLayoutManager layoutManager);
    }

    public RegisteredPagerAdapter(Context context, List<View> views) {
        this.mContext = context;
        this.mViews = views;
    }

    public void setPagerViewDataRefreshListener(PagerViewDataRefreshListener listener) {
        this.listener = listener;
    }

    public void setRecycleData(Map<Integer, List> recycleData) {
        this.recycleData = recycleData;
    }

    public View getmCurrentView() {
        return mCurrentView;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return view == object;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // The tag also marks that the page is already set up. Views are reused across instantiate
        // and destroy, and without this check each return would add another scroll listener and a
        // new adapter. A later setRecycleData therefore does not reach pages that are already set
        // up.
        if (view.getTag(R.id.page_recycle) == null) {
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.page_recycle);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(layoutManager);
            RegisteredRecordAdapter adapter = new RegisteredRecordAdapter(mContext, recycleData.get(position));
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    if (listener != null) {
                        listener.onLoadMoreData(newState, layoutManager);
                    }
                }
            });
            view.setTag(R.id.page_recycle, adapter);
        }
        // A view can have only one parent, and addView throws if the reused view is still attached
        // somewhere else.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentView = (View) object;
    }
}
