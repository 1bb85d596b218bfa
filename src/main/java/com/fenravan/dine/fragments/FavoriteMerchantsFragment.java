/*
 * Lists the places the user saved as favorites, loaded from UserPreferences into a ListIconAdapter
 * subclass. removeItem deletes a stored place by id. reloadData refills the adapter from storage
 * and refreshes the empty state. Tapping a row opens MerchantDetailActivity for that place.
 */
package com.fenravan.dine.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.activities.MerchantDetailActivity;
import com.fenravan.dine.adapters.ListIconAdapter;
import com.fenravan.dine.models.DineMerchantPreference;
import com.fenravan.dine.utils.UserPreferences;

import java.util.List;

@YAKid("FavoriteMerchants")
public class FavoriteMerchantsFragment
        extends FavoritesListFragment<DineMerchantPreference, ListIconAdapter<DineMerchantPreference>> {


    @Override
    protected void loadData() {
        mDataset = UserPreferences.getFavoritePlaces();
        // The adapter receives the same list along with the base class's remove listener.
        mAdapter = new MerchantAdapter(mDataset, mRemoveListener);
    }

    @Override
    void removeItem(String itemId) {
        UserPreferences.removeFavoritePlace(getContext(), itemId);
    }

    @Override
    void reloadData() {
        // Favorites are reloaded from storage rather than edited in place, then the empty-state
        // view is refreshed for the new count.
        mAdapter.clearAddAll(UserPreferences.getFavoritePlaces());
        mRecyclerView.updateEmptyState();
    }


    private class MerchantAdapter extends ListIconAdapter<DineMerchantPreference> {

        MerchantAdapter(List<DineMerchantPreference> dataset, View.OnClickListener removeListener) {
            super(dataset, removeListener);
        }

        @Override
        protected View.OnClickListener createOnClickListener(final ListIconAdapter.ViewHolder holder) {
            return view -> {
                Context ctx = view.getContext();
                Intent intent = new Intent(ctx,
                        MerchantDetailActivity.class);
                // The merchant id and the name in the app's current language go out under the
                // plain string keys merchantId and merchantName.
                intent.putExtra("merchantId", holder.mItem.getId());
                intent.putExtra("merchantName",
                        holder.mItem.getText(DineApp.getLangCode()));
                ctx.startActivity(intent);
            };
        }
    }
}
