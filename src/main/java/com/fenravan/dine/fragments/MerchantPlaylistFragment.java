/*
 * Shows the playlists for one theme in the user's concierge city, with the city's events shown
 * ahead of them on the first page. newInstance stores the theme as a Parcelable argument. onCreate
 * reads it back, registers the fragment with analytics and adds a context builder that reports the
 * theme's id and name. onActivityCreated sends the page-0 request when a theme exists. The
 * callback from createCallback sorts each page newest first before adding it to mDataset. onPause
 * writes the theme back into the arguments and resets isLoadMore, so the next load counts as a
 * first page.
 */
package com.fenravan.dine.fragments;

import android.os.Bundle;

import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.android.analyticskit.ui.context.AbstractEventContextBuilder;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.adapters.MerchantPlaylistListAdapter;
import com.fenravan.dine.models.DineActivities;
import com.fenravan.dine.models.bo.DslMerchantPlaylist;
import com.fenravan.dine.models.bo.DslSearch;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.utils.DineLog;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.webservices.SafeCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

@YAKid(value = "MerchantPlayListFragment", autoSend = false)
public class MerchantPlaylistFragment
        extends PaginatedSearchFragment {
    public static final String ARG_THEME = "THEME_NAME";
    private static final String TAG = DineLog.getLogTag(MerchantPlaylistFragment.class);

    /**
     * Stays null when the fragment has no arguments or no theme; onActivityCreated checks for this
     * before building a request.
     */
    private DineActivities mTheme;

    public static MerchantPlaylistFragment newInstance(DineActivities activity) {
        MerchantPlaylistFragment fragment = new MerchantPlaylistFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_THEME, activity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mTheme = getArguments().getParcelable(ARG_THEME);
        }

        Ams.get().register(this);

        // Adds the theme's id and name to the analytics context

        Ams.get().addContextBuilder(new AbstractEventContextBuilder() {
            @Override
            public void constructContext() {
                // mTheme is read each time the context is constructed, so without a theme no
                // playlist id or name is added.
                if (mTheme != null) {
                    this.addContext("%PLAYLIST_ID%", mTheme.getId());
                    this.addContext("%PLAYLIST_NAME%", mTheme.getName(DineApp.getLangCode()));
                }
            }

        }, this.getActivity());

        // Turns off instance retention, so on a configuration change the fragment is re-created
        // and runs onCreate again instead of being kept.
        setRetainInstance(false);
    }

    @Override
    protected void loadData() {

        mDataset = new ArrayList<>();

        mAdapter = new MerchantPlaylistListAdapter(mHeaderView, mDataset);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mTheme != null) {
            searchMerchants(buildRequest(0), isLoadMore);
        }
    }

    @Override
    public void onPause() {
        // Writing the theme back lets a re-created instance read it again in onCreate.
        // Precondition: arguments exist, as they do after newInstance, since no null check is made
        // here.
        getArguments().putParcelable(ARG_THEME, mTheme);
        // With load-more reset, the next response is handled as a first page: the list is cleared
        // and the events are added again.
        isLoadMore = false;
        super.onPause();
    }

    @Override
    protected DslSearch.Request buildRequest(int pageNo) {
        // Pages of 20 items for playlists in the concierge city, so page 2 starts at offset 40.
        DslSearch.Builder reqBuilder = DslSearch.Builder()
                .withCity(UserPreferences.getConciergeCity())
                .withCollection(DslSearch.DslCollection.PLAYLIST)
                .withContext(DslSearch.DslContext.EAT)
                .withFilter(new DslSearch.DslPageFilter(pageNo * 20,
                        20));

        // A theme id of "all", in any letter case, skips the dimension filter and so asks for
        // every playlist in the city. Precondition: mTheme is non-null here.
        if (!mTheme.getId().equalsIgnoreCase("all")) {
            reqBuilder.withDimension("dimensionSetId", mTheme.getId(), DslSearch.Comparator.EQUALS);
        }

        return reqBuilder.build();
    }

    @Override
    protected Callback<DslSearchResponse<DslMerchantPlaylist>> createCallback() {
        return new SafeCallback<DslSearchResponse<DslMerchantPlaylist>, MerchantPlaylistFragment>(this) {

            @Override
            public void onSuccess(DslSearchResponse<DslMerchantPlaylist> res) {
                handleResponse(res);
            }

            public void handleResponse(DslSearchResponse<DslMerchantPlaylist> res) {
                if (ref.get().isAdded()) {
                    // Playlists are read from the first search result of the response.
                    List<DslMerchantPlaylist> result = res.getFirstSearchResult().getPlaylists();

                    if (DineApp.isDebug()) {
                        DineLog.warn(TAG, "result count: " + result.size() + " loadMore: " + isLoadMore);
                    }
                    // An empty page leaves the list as it was; only the final notify runs.
                    if (!result.isEmpty()) {
                        if (!isLoadMore) {
                            // On a first page the old items are dropped before any new ones are
                            // added.
                            mDataset.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        // Publication dates are looked up in English when English is forced, and
                        // otherwise in the app's language.
                        String langCode = DineApp.isEnglishForced() ? "en" : DineApp.getLangCode();
                        // Sorting a copy leaves the response's own list in its original order.
                        // Comparing o2 to o1 gives descending dates: a playlist dated later comes
                        // first. Each page is sorted on its own, so the order holds within a page
                        // but not across pages.
                        List<DslMerchantPlaylist> sortedList = new ArrayList<>(result);
                        Collections.sort(sortedList, (o1, o2) ->
                                o2.getPublicationDate(langCode).getDateTime()
                                        .compareTo(o1.getPublicationDate(langCode).getDateTime()));

                        if (!isLoadMore) {
                            // Events are added only on a first page, so they appear once and ahead
                            // of all playlists.
                            mDataset.addAll(DineApp.getEvents(UserPreferences.getConciergeCity()));
                        }
                        mDataset.addAll(sortedList);

                    }
                    // Runs for empty pages too, so the adapter always reflects the list after a
                    // response.
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                super.onFailure(call, t);
                // After the base failure handling, the recycler view switches to its error
                // display.
                mRecyclerView.showError();
            }
        };
    }


}
