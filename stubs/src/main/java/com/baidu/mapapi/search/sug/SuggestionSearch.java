// Stand-in for Baidu map search (com.baidu.mapapi.search): each request is answered, on the main thread, with the
// known places (core.Places) whose name or street holds the keyword.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.Searches;

import org.json.JSONObject;

public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(final SuggestionSearchOption option) {
        Searches.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    SuggestionResult result = new SuggestionResult();
                    for (JSONObject p : Places.matching(option.keyword, option.city)) {
                        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                        info.key = p.optString("name");
                        info.city = p.optString("city");
                        info.district = p.optString("district");
                        info.pt = Places.location(p);
                        info.uid = p.optString("uid");
                        result.getAllSuggestions().add(info);
                        result.error = SearchResult.ERRORNO.NO_ERROR;
                    }
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
