/*
 * Base for merchant playlist searches that load page by page. onCreateView adds an
 * EndlessScrollListener; it asks the subclass for the request for the next page and calls
 * searchMerchants in load-more mode. A fresh search clears the list and shows the loading state
 * before it sends. Both kinds of search send the request through DslWebService, and the subclass's
 * createCallback handles the response. isLoadMore keeps the mode of the latest request.
 */
package com.fenravan.dine.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.MerchantPlaylistListAdapter;
import com.fenravan.dine.adapters.content.ContentItem;
import com.fenravan.dine.models.bo.DslMerchantPlaylist;
import com.fenravan.dine.models.bo.DslSearch;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.utils.DineLog;
import com.fenravan.dine.utils.EndlessScrollListener;
import com.fenravan.dine.utils.MarginItemDecoration;
import com.fenravan.dine.webservices.DslWebService;

import retrofit2.Callback;

public abstract class PaginatedSearchFragment extends RecyclerViewFragment<ContentItem, MerchantPlaylistListAdapter> {
	private static final String TAG = DineLog.getLogTag(PaginatedSearchFragment.class);
	public static final int PAGE_LENGTH = 20;
	boolean isLoadMore = false;
	View mHeaderView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tablets get a grid and phones a single column.
		mCurrentLayoutManagerType = DineApp.isTablet(getContext()) ? LayoutManagerType.GRID_LAYOUT_MANAGER : LayoutManagerType.LINEAR_LAYOUT_MANAGER;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		mRecyclerView.addOnScrollListener(createScrollListener());
		mRecyclerView.addItemDecoration(new MarginItemDecoration(getContext(), R.dimen.item_margin));
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Being offline only switches the list to a no-connection error when the fragment resumes.
		// It does not stop later requests.
		if (!DineApp.isOnline(getContext())) {
			mRecyclerView.setErrorText(R.string.error_no_connection);
			mRecyclerView.showError();
		}
	}

	/**
	 * Creates the onScrollListener with buildRequest
	 */
	private RecyclerView.OnScrollListener createScrollListener() {
		return new EndlessScrollListener() {
			@Override
			public void loadNextPage(int currentPage) {
				DslSearch.Request filter = buildRequest(currentPage);
				searchMerchants(filter, true);
			}
		};
	}

	protected abstract DslSearch.Request buildRequest(int currentPage);

	public void searchMerchants(DslSearch.Request filter, boolean isLoadMore) {
		// The mode is stored before the request is sent, so it is already set when the response
		// arrives.
		this.isLoadMore = isLoadMore;
		// Debug builds only: logs the request as JSON at warning level.
		if (DineApp.isDebug()) DineLog.warn(TAG, new Gson().toJson(filter));

		// A fresh search empties the list first, so new results are not mixed with old ones.
		if (!isLoadMore) {
			mDataset.clear();
			mAdapter.notifyDataSetChanged();
			mRecyclerView.showLoading();
		}

		DslWebService.getInstance().getService().searchMerchantPlaylist(filter).enqueue(createCallback());
	}

	protected abstract Callback<DslSearchResponse<DslMerchantPlaylist>> createCallback();
}
