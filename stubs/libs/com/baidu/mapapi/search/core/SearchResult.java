// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.core.SearchResult.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        /**
         * Only NO_ERROR exists here. The Baidu SDK also has failure values.
         */
        NO_ERROR
    }

    public ERRORNO error;
}
