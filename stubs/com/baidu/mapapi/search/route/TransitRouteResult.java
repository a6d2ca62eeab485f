// Stand-in for Baidu Map SDK's TransitRouteResult (only named by the app's listeners).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
