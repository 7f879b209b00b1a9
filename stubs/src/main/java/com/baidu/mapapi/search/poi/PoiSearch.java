// Stand-in for Baidu map search (com.baidu.mapapi.search): a plain stand-in with no POI service; each request is
// answered, on the main thread, with a not-found result.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.Searches;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        Searches.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult());
                }
            }
        });
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        Searches.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(new PoiDetailSearchResult());
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
