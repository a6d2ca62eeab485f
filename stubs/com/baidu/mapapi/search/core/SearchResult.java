// Stand-in for Baidu Map SDK's SearchResult: the base of every search answer.
package com.baidu.mapapi.search.core;

public class SearchResult {

    /**
     * This stub has only three codes, whereas the Baidu SDK's ERRORNO has many more, such as
     * RESULT_NOT_FOUND.
     */
    public enum ERRORNO {
        NO_ERROR, AMBIGUOUS_ROURE_ADDR, NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
