/*
 * Same review list as MerchantReviewsFragment, with the reviews taken from LocWebService instead.
 * Reviews with null or empty content are removed, the rest are appended to the shared mData, and
 * the adapter is refreshed. A failure shows the list's error state.
 */
package com.fenravan.dine.fragments;

import com.fenravan.dine.models.DineTripAdvisorReview;
import com.fenravan.dine.models.DineTripAdvisorReviewList;
import com.fenravan.dine.webservices.LocWebService;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

public class TripAdvisorReviewsFragment extends MerchantReviewsFragment {

    public TripAdvisorReviewsFragment() {}

    @Override
    protected void loadReviews() {
        LocWebService.getInstance().getAllTripAdvisorReviews(mMerchantId, 0, 1000, new LocWebService.ResponseHandler2() {
            @Override
            public void onSuccess(Object boResult) {
                // The result is cast to DineTripAdvisorReviewList; any other result type throws a
                // ClassCastException here.
                handleReviews((DineTripAdvisorReviewList) boResult);
            }

            public void handleReviews(DineTripAdvisorReviewList response) {
                List reviews = response.getData().getReviews();
                // The filter removes entries from the response list in place, before anything is
                // appended.
                CollectionUtils.filter(reviews, (Predicate<DineTripAdvisorReview>) item -> item.getContent() != null && !item.getContent().isEmpty());

                mData.addAll(reviews);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e) {
                mRecyclerView.showError();
            }
        });

    }
}
