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
     * With no results, including when searchResult is null and gets replaced by the empty list,
     * this is an empty result.
     */
    public DslSearchResult<T> getFirstSearchResult() {
        if (searchResult == null) {
            searchResult = Collections.emptyList();
        }
        return searchResult.isEmpty() ? new DslSearchResult<T>() : searchResult.get(0);
    }
}
