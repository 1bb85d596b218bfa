/*
 * Groups what a search can return: merchants, generic playlists, smart tips, business stories and
 * resolved locations, plus a summary. Each list getter passes its field through
 * ListUtils.emptyIfNull, and the summary falls back to DslSummary.EMPTY.
 */
package com.fenravan.android.webservice.dsl.bo;

import com.fenravan.android.common.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class DslSearchResult<T> {

    public static final List<DslSearchResult> EMPTY_RESULT_ARRAY = new ArrayList<DslSearchResult>();

    private List<DslMerchant> merchants;
    private List<T> playlists;
    private List<T> smartTips;
    private List<T> businessStories;
    private List<T> resolvedLocations;
    private DslSummary summary;

    public List<T> getBusinessStories () {
        return ListUtils.emptyIfNull(businessStories);
    }

    public List<DslMerchant> getMerchants () {
        return ListUtils.emptyIfNull(merchants);
    }

    public List<T> getPlaylists () {
        return ListUtils.emptyIfNull(playlists);
    }

    public List<T> getSmartTips () {
        return ListUtils.emptyIfNull(smartTips);
    }

    public List<T> getRegions () {
        // Exposes the resolvedLocations field under the name regions.
        return ListUtils.emptyIfNull(resolvedLocations);
    }

    //This can never be null ( It always return a Summary instance)
    public DslSummary getSummary() {
        // The fallback is not stored, so the field itself stays null.
        return summary == null ? DslSummary.EMPTY : summary;
    }
}
