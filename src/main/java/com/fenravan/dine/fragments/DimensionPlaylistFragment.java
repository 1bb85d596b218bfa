/*
 * Shows the playlists that belong to one dimension set, fetched page by page through the paginated
 * search base class. newInstance stores the set id in the arguments, and onCreate reads it back.
 * onResume then asks for page 0 on every resume, but only when that id is present. buildRequest
 * pages the query by PAGE_LENGTH and filters playlists by the set id. The callback from
 * createCallback fills the mDataset and mAdapter created in loadData: it replaces the list on a
 * first-page load and appends to it when isLoadMore is set.
 */
package com.fenravan.dine.fragments;

import android.os.Bundle;

import com.google.gson.Gson;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.adapters.MerchantPlaylistAdapter;
import com.fenravan.dine.models.bo.DslMerchantPlaylist;
import com.fenravan.dine.models.bo.DslSearch;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.utils.DineLog;
import com.fenravan.dine.webservices.SafeCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class DimensionPlaylistFragment
        extends PaginatedSearchFragment {

    public static final String KEY_DIMENSION_SET_ID = "dimensionSetId";
    private static final String TAG = DineLog.getLogTag(DimensionPlaylistFragment.class);
    /**
     * Serves both as the page length and as the multiplier for the offset, so page 2 starts at
     * item 40.
     */
    private static int PAGE_LENGTH = 20;
    private String dimensionSetId;

    /**
     * The id travels in the arguments Bundle so that it is available again when the framework
     * re-creates the fragment.
     */
    public static DimensionPlaylistFragment newInstance(String dimensionId) {
        DimensionPlaylistFragment fragment = new DimensionPlaylistFragment();
        Bundle args = new Bundle();
        args.putString(KEY_DIMENSION_SET_ID, dimensionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        // Starts with an empty list that is handed to the adapter; the callback clears and adds to
        // this same list before notifying the adapter.
        mDataset = new ArrayList<>();
        mAdapter = new MerchantPlaylistAdapter(mHeaderView, mDataset);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment was built through newInstance, since the arguments are read
        // without a null check.
        dimensionSetId = getArguments().getString(KEY_DIMENSION_SET_ID);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a set id no request is sent, and the list stays empty as loadData left it.
        if (dimensionSetId != null) {
            searchMerchants(buildRequest(0), isLoadMore);
        }
    }

    @Override
    protected DslSearch.Request buildRequest(int pageNo) {

        // Asks for one page of playlists in the EAT context whose dimensionSetId equals this
        // fragment's id, and limits the returned fields to those listed; page 1 becomes offset 20,
        // length 20.
        DslSearch.Request request = DslSearch.Builder()
                .withFilter(new DslSearch.DslPageFilter(pageNo * PAGE_LENGTH, PAGE_LENGTH,"PUBLICATION")
                        , new DslSearch.DslFieldsFilter("id", "name", "longTitle", "images", "author",
                                "description", "seoSlug", "seoId", "publicationDate"))
                .withContext(DslSearch.DslContext.EAT)
                .withCollection(DslSearch.DslCollection.PLAYLIST)
                .withDimension("dimensionSetId", dimensionSetId, DslSearch.Comparator.EQUALS)
                .build();

        // The request is logged as JSON in debug builds only.
        if (DineApp.isDebug()) {
            DineLog.info("API", new Gson().toJson(request));
        }

        return request;
    }

    @Override
    protected Callback<DslSearchResponse<DslMerchantPlaylist>> createCallback() {
        return new SafeCallback<DslSearchResponse<DslMerchantPlaylist>, DimensionPlaylistFragment>(this) {

            @Override
            public void onSuccess(DslSearchResponse<DslMerchantPlaylist> res) {
                handleResponse(res);
            }

            public void handleResponse(DslSearchResponse<DslMerchantPlaylist> res) {
                // ref is the fragment handed to SafeCallback; once it is no longer added, the
                // response is dropped and no views or data are touched.
                if (ref.get().isAdded()) {
                    // An empty search result on a first-page load clears the list, so playlists
                    // from an earlier query disappear. An empty result during load-more goes to
                    // the else branch instead.
                    if (res.getSearchResult().isEmpty() && isLoadMore == false) {
                        mDataset.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Playlists are taken from the first search result only.
                        List<DslMerchantPlaylist> result = res.getFirstSearchResult().getPlaylists();
                        if (DineApp.isDebug()) {
                            DineLog.warn(TAG, "result count: " + result.size() + "loadMore: " + isLoadMore);
                        }
                        if (!result.isEmpty()) {
                            // A first-page load replaces the list, while load-more appends to it.
                            if (!isLoadMore) {
                                mDataset.clear();
                            }
                            mDataset.addAll(result);
                            ((MerchantPlaylistAdapter) mAdapter).setPlaylist(result.get(0));
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
    }

}
