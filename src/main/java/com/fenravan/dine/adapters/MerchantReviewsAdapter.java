/*
 * Shows a list of reviews in a RecyclerView, one inflated row per review. onCreateViewHolder and
 * onBindViewHolder pass the work to public create and bind helpers. The holder fills the row from
 * the review at that position, with extra handling for avatar-carrying reviews and for TripAdvisor
 * and DSL ratings. The list given to the constructor is kept by reference, so later changes by the
 * caller show once the adapter is notified.
 */
package com.fenravan.dine.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.fenravan.android.webservice.bo.Review;
import com.fenravan.android.webservice.dsl.bo.DslRating;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.holders.BaseViewHolder;
import com.fenravan.dine.models.DineReviews;
import com.fenravan.dine.models.DineTripAdvisorReview;

import java.util.ArrayList;

public class MerchantReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Review> mList = new ArrayList<>();

    /**
     * A null argument keeps the empty list set at the field, so the count is 0 rather than a
     * failure.
     */
    public MerchantReviewsAdapter(ArrayList<Review> reviewArrayList) {
        if (reviewArrayList != null) {
            mList = reviewArrayList;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReviewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only makes MerchantReviewHolder rows.
        bindReviewHolder((MerchantReviewHolder) holder, position);
    }

    public MerchantReviewHolder createReviewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_merchant_reviews, parent, false);
        return new MerchantReviewHolder(view);
    }

    public void bindReviewHolder(MerchantReviewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Throws IndexOutOfBoundsException if position is not below getItemCount.
     */
    public Review getItem(int position) {
        return mList.get(position);
    }

    class MerchantReviewHolder extends BaseViewHolder<Review> {
        @BindView(R.id.list_item_merchant_review_img)
        ImageView mImg;
        @BindView(R.id.list_item_merchant_review_name)
        TextView mName;
        @BindView(R.id.list_item_merchant_review_desc)
        TextView mDesc;
        @BindView(R.id.list_item_merchant_review_rating)
        RatingBar mRatingbar;
        @BindView(R.id.list_item_merchant_review_rating_img)
        ImageView mRatingImg;

        MerchantReviewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields above from itemView; bind relies on this having run.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Review object, int position) {
            if (object != null) {
                // Every review first shows its username; the branch below replaces it with the
                // display name for avatar-carrying entries.
                mName.setText(object.getUsername());
                mDesc.setText(object.getContent());
                Context context = mImg.getContext();
                if (object instanceof DineReviews.ItemsEntity) {
                    DineReviews.ItemsEntity entity = (DineReviews.ItemsEntity) object;
                    String uri = entity.getAvatarUri();
                    mName.setText(entity.getDisplayName());
                    if (uri != null) {
                        mImg.setVisibility(View.VISIBLE);
                        // fit waits for the view's measured size, which centerCrop needs in order
                        // to know what to crop to.
                        Picasso.with(context)
                                .load(uri)
                                .fit()
                                .centerCrop()
                                .into(mImg);
                    }
                }

                String ratingUrl = object.getOverallRatingImageUrl();
                // The rating image is hidden when there is no URL, or when the review comes from
                // TripAdvisor even with a URL. The star bar is still set below in every case.
                if (TextUtils.isEmpty(ratingUrl) || object instanceof DineTripAdvisorReview) {
                    mRatingImg.setVisibility(View.GONE);
                } else {
                    mRatingbar.setVisibility(View.VISIBLE);
                    mRatingImg.setVisibility(View.VISIBLE);
                    Picasso.with(context)
                            .load(ratingUrl)
                            .centerCrop()
                            .fit()
                            .into(mRatingImg);
                }
                // DSL scores run from 0 to 1 (0.8 fills 4.0 stars); the other sources give stars.
                mRatingbar.setRating(object instanceof DslRating ? object.getOverallRating() * 5.0F : object.getOverallRating());
            }
        }
    }
}
