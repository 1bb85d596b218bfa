/*
 * Connects a merchant review row's views to the holder's fields, and later disconnects them. The
 * constructor looks up the name, avatar, description, rating bar and rating image by id in the
 * inflated row and stores each one on the holder. unbind then nulls the same fields.
 */
package com.fenravan.dine.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class MerchantReviewsAdapter$MerchantReviewHolder_ViewBinding implements Unbinder {
    private MerchantReviewsAdapter.MerchantReviewHolder target;

    /**
     * Each lookup throws if the row lacks the id or the view has another type. The quoted field
     * name goes into that error message.
     */
    public MerchantReviewsAdapter$MerchantReviewHolder_ViewBinding(MerchantReviewsAdapter.MerchantReviewHolder
                                                                           target, View source) {
        this.target = target;

        target.mName = Utils.findRequiredViewAsType(source, R.id.list_item_merchant_review_name, "field 'mName'",
                TextView.class);
        target.mImg = Utils.findRequiredViewAsType(source, R.id.list_item_merchant_review_img, "field 'mImg'",
                ImageView.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id.list_item_merchant_review_desc, "field 'mDesc'",
                TextView.class);
        target.mRatingbar = Utils.findRequiredViewAsType(source, R.id.list_item_merchant_review_rating,
                "field 'mRatingbar'", RatingBar.class);
        target.mRatingImg = Utils.findRequiredViewAsType(source, R.id.list_item_merchant_review_rating_img,
                "field 'mRatingImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        MerchantReviewsAdapter.MerchantReviewHolder target = this.target;
        // Clearing target before nulling the fields makes a second call fail here instead of
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mName = null;
        target.mImg = null;
        target.mDesc = null;
        target.mRatingbar = null;
        target.mRatingImg = null;
    }
}
