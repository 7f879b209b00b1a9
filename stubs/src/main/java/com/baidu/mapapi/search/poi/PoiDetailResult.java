// Stand-in for Baidu map search (com.baidu.mapapi.search): a POI search answer (empty here: not found).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
