/*
 * Base holder for merchant cards that opens the merchant detail screen on tap, with a
 * shared-element transition from the card's backdrop image and title. Subclasses supply those two
 * views. bind only installs the click listener and leaves filling the views to the subclass.
 */
package com.fenravan.dine.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenravan.dine.adapters.holders.BaseViewHolder;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.utils.IntentLauncher;

/**
 * Base View Holder for Merchant Card
 */

public abstract class MerchantCardViewHolder extends BaseViewHolder<DslMerchant> {


    protected abstract TextView getTitleView();


    protected abstract ImageView getBackdropView();

    /**
     * Constructor
     *
     * @param itemView the view
     */
    public MerchantCardViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final DslMerchant merchant, int position) {
        bindClick(merchant, null);
    }

    /**
     * The transition names "backdrop" and "title" must match the names on the detail screen's
     * views for the animation to pair them.
     */
    public void bindClick(final DslMerchant merchant, final String heroId) {
        itemView.setOnClickListener(view -> {
            // The card's view must have an Activity as its context, or this cast throws
            // ClassCastException.
            Activity act = (Activity) view.getContext();
            Intent i = IntentLauncher.createMerchantDetailIntent(act, merchant.getMerchantId(), merchant.getBusinessName());
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(act,
                    Pair.create(getBackdropView(), "backdrop"),
                    Pair.create(getTitleView(), "title"));
            act.startActivity(i, options.toBundle());
        });
    }

}
