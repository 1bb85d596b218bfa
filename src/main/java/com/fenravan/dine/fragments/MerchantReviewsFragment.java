/*
 * Lists the reviews of one merchant. newInstance stores the merchant id and a starting review list
 * in the arguments, and onCreate unpacks them before the base onCreate runs. loadData makes
 * mDataset and the adapter share that same list. When the list is empty on resume, loadReviews
 * fetches reviews for mMerchantId, removes entries with null or empty content, appends the rest to
 * mData and refreshes the adapter. Subclasses replace loadReviews to fetch from another source,
 * and they rely on the same shared list.
 */
package com.fenravan.dine.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.android.login.webservice.YIDLoginClient;
import com.fenravan.android.login.webservice.models.request.YIDReviews;
import com.fenravan.android.webservice.bo.Review;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.MerchantReviewsAdapter;
import com.fenravan.dine.utils.MarginItemDecoration;
import com.fenravan.dine.utils.analytics.EmptyEventContextBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

@YAKid("MerchantReviews")
public class MerchantReviewsFragment extends RecyclerViewFragment<Review, MerchantReviewsAdapter> {
	protected ArrayList<Review>   mData;
	protected String                mMerchantId;

	public MerchantReviewsFragment() { }

	public static Fragment newInstance(final String id, final ArrayList<Review> data) {
		Fragment fragment = new MerchantReviewsFragment();
		Bundle b = new Bundle();
		b.putParcelableArrayList("data", (ArrayList) data);
		b.putString("merchant_id", id);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	protected void loadData() {
		try {
			// mDataset, mData and the adapter all use one list object, so items that loadReviews
			// appends show up in each of them. An exception while building the adapter is ignored,
			// and mAdapter keeps its previous value.
			mDataset = mData;
			mAdapter = new MerchantReviewsAdapter(mData);
			mAdapter.notifyDataSetChanged();
		} catch (Exception e) { }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (getArguments() != null) {
			// A missing id becomes an empty string.
			mMerchantId = getArguments().getString("merchant_id", "");
			mData = (ArrayList<Review>) getArguments().get("data");
			// A missing list becomes an empty one, which makes onResume fetch the reviews.
			if (mData == null) mData = new ArrayList<>();
		}

		super.onCreate(savedInstanceState);
		Ams.get().register(this);
		Ams.get().addContextBuilder(new EmptyEventContextBuilder(), getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		RecyclerView.ItemDecoration drawer = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
		((DividerItemDecoration) drawer).setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.line_divider));

		mRecyclerView.addItemDecoration(drawer);
		mRecyclerView.addItemDecoration(new MarginItemDecoration(getContext(), R.dimen.item_margin));
		// The content view is shown at once, without a loading state, even while the fetch runs.
		mRecyclerView.showContent();

		v.findViewById(R.id.recyclerview_root).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.card_dark_color));

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A non-empty list passed to newInstance suppresses the fetch. After one successful fetch
		// the list is no longer empty, so later resumes do not fetch again.
		if (mData == null || mData.isEmpty()) loadReviews();
	}

	protected void loadReviews() {
		YIDLoginClient.getInstance().getMerchantReviews2(mMerchantId, 1000, new YIDLoginClient.ResultCallback2<YIDReviews>() {
			@Override
			public void onSuccess(YIDReviews boResult) {
				List data = boResult.getItems();
				// The filter removes entries from the response list in place, before anything is
				// appended.
				CollectionUtils.filter(data, (Predicate<YIDReviews.ItemsEntity>) item -> item.getContent() != null && !item.getContent().isEmpty());

				mData.addAll(data);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Throwable e) {
				// On failure the list shows its error state, and mData is left unchanged.
				mRecyclerView.showError();
			}
		});
	}
}
