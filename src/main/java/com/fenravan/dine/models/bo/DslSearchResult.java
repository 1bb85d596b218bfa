/*
 * Holds one search result: a summary plus a list per collection kind (authors, playlists, smart
 * tips, dimension sets, regions, merchants), each typed by T. getMerchants substitutes an
 * immutable empty list for a null list, while the other list getters pass their field through
 * ListUtils.emptyIfNull.
 */
package com.fenravan.dine.models.bo;

import com.fenravan.android.common.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class DslSearchResult<T> {
    public static final List<DslSearchResult> EMPTY_RESULT_ARRAY = new ArrayList<DslSearchResult>();
    private DslSummary summary;
    private List<T> authors;
    private List<T> playlists;
    private List<T> smartTips;
    private List<T> dimensionSet;
    private List<T> regions;
    private List<T> merchants;

    public List<T> getPlaylists() {
        return ListUtils.emptyIfNull(playlists);
    }

    public List<T> getSmartTips() {
        return ListUtils.emptyIfNull(smartTips);
    }

    public List<T> getListDimensionSet() {
        return ListUtils.emptyIfNull(dimensionSet);
    }

    public List<T> getRegions() {
        return ListUtils.emptyIfNull(regions);
    }

    public List<T> getMerchants() {
        return merchants == null ? Collections.<T>emptyList() : merchants;
    }

    public DslSummary getSummary() {
        return summary;
    }

    public List<T> getAuthors() {
        return ListUtils.emptyIfNull(authors);
    }
}
