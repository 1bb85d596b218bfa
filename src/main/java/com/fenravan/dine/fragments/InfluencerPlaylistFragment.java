/*
 * Shows the playlists written by one curator. It reuses the response handling inherited from
 * MerchantPlaylistFragment but replaces the request with an author filter. newInstance stores the
 * curator id and name, and onCreate reads them back and registers an analytics context built from
 * them. No theme is ever put in the arguments, so the parent's onActivityCreated sends no request;
 * onResume here is what loads page 0, on every resume.
 */
package com.fenravan.dine.fragments;

import android.os.Bundle;

import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.dine.adapters.MerchantPlaylistListAdapter;
import com.fenravan.dine.models.bo.DslAuthor;
import com.fenravan.dine.models.bo.DslSearch;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.analytics.AuthorContextBuilder;

import java.util.ArrayList;

@YAKid("InfluencerPlaylist")
public class InfluencerPlaylistFragment
        extends MerchantPlaylistFragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM_ID = "arg_id";
    private static final String ARG_PARAM_NAME = "arg_name";

    /**
     * No factory in this class puts a value under this key, so the lookup in onCreate depends on
     * arguments supplied elsewhere.
     */
    private static final String ARG_PARAM_AUTHOR = "arg_author";

    private DslAuthor mAuthor;

    private String mCuratorId;

    private AuthorContextBuilder mContextBuilder;

    public static InfluencerPlaylistFragment newInstance(String curatorId, String name) {
        InfluencerPlaylistFragment fragment = new InfluencerPlaylistFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_ID, curatorId);
        args.putString(ARG_PARAM_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    public InfluencerPlaylistFragment() {
        // Required empty public constructor
    }

    @Override
    protected void loadData() {
        // Starts with an empty list that is shared with the adapter, which also gets the header
        // view.
        mDataset = new ArrayList<>();

        mAdapter = new MerchantPlaylistListAdapter(mHeaderView, mDataset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate runs first: it reads a theme (null here) and registers the
        // fragment with analytics.
        super.onCreate(savedInstanceState);

        // Precondition: the arguments exist, which newInstance ensures; they are read without a
        // null check.
        mCuratorId = getArguments().getString(ARG_PARAM_ID);
        mAuthor = getArguments().getParcelable(ARG_PARAM_AUTHOR);

        String name = getArguments().getString(ARG_PARAM_NAME);

        // When no author was passed, an empty DslAuthor is used instead, so mAuthor is never null
        // afterwards.
        if(mAuthor == null) {
            mAuthor = new DslAuthor();
        }

        // The analytics context carries the curator id and name and is registered against this
        // fragment.
        mContextBuilder = new AuthorContextBuilder(mCuratorId,name);

        Ams.get().addContextBuilder(mContextBuilder,this);
    }

    @Override
    public void onResume() {
        super.onResume();
        searchMerchants(buildRequest(0), isLoadMore);
    }

    @Override
    protected DslSearch.Request buildRequest(int pageNo) {
        // Asks for playlists by this author in the user's concierge city, 20 per page, so page 3
        // starts at offset 60.
        return DslSearch.Builder().withCity(UserPreferences.getConciergeCity())
                .withCollection(DslSearch.DslCollection.PLAYLIST)
                .withContext(DslSearch.DslContext.EAT)
                .withFilter(new DslSearch.DslPageFilter(pageNo * 20,
                        20))
                .withAuthorId(mCuratorId,
                        DslSearch.Comparator.EQUALS)
                .build();
    }
}
