/*
 * Generic holder for a search reply: a version string and a list of typed search results, with
 * getters that put empty values in place of null.
 */
package com.fenravan.android.webservice.dsl.bo;

import java.util.Collections;
import java.util.List;

public class DslSearchResponse <T> {

    private String version;
    private List<DslSearchResult<T>> searchResult;

    public String getVersion () {
        if (version == null) {
            version = "";
        }
        return version;
    }

    /**
     * This method never returns null.
     *
     * @return list of search results
     */
    public List<DslSearchResult<T>> getSearchResult () {
        if (searchResult == null) {
            // This list is immutable, so callers must not add to it.
            searchResult =  Collections.emptyList();
        }
        return searchResult;
    }
}
