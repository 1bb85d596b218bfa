package com.fenravan.dine.models.bo;

import java.util.Collections;
import java.util.List;

public class DslSearchResponse<T> {
    private String version;
    private List<DslSearchResult<T>> searchResult;

    /**
     * A missing version is replaced with "" and cached in the field.
     */
    public String getVersion() {
        if (version == null) {
            version = "";
        }
        return version;
    }

    public List<DslSearchResult<T>> getSearchResult() {
        if (searchResult == null) {
            searchResult = Collections.emptyList();
        }
        return searchResult;
    }

    /**
     * Throws IndexOutOfBoundsException when there are no results, including when searchResult is
     * null and gets replaced by the empty list.
     */
    public DslSearchResult<T> getFirstSearchResult() {
        if (searchResult == null) {
            searchResult = Collections.emptyList();
        }
        return searchResult.get(0);
    }
}
