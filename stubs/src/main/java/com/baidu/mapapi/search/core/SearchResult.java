// Stand-in for Baidu map search (com.baidu.mapapi.search): the outcome of a search; this stand-in has no search service, so each answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
