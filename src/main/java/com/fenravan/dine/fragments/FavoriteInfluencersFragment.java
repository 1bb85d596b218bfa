/*
 * Lists the curators the user saved as favorites, reading them from UserPreferences and showing
 * them through a ListIconAdapter subclass. removeItem deletes a stored favorite by id. reloadData
 * refills the adapter from storage and then refreshes the recycler view's empty state. Tapping a
 * row opens the curator screen with a shared-element transition of the row's title and image.
 */
package com.fenravan.dine.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.ListIconAdapter;
import com.fenravan.dine.models.DineCuratorPreference;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.analytics.AppClickContextBuilder;

import java.util.List;

@YAKid("FavoriteInfluencers")
public class FavoriteInfluencersFragment extends
        FavoritesListFragment<DineCuratorPreference, ListIconAdapter<DineCuratorPreference>> {


    @Override
    protected void loadData() {
        mDataset = UserPreferences.getFavoriteCurators();
        // The adapter receives the same list together with the remove listener supplied by the
        // base class.
        mAdapter = new FavoriteInfluencersFragment.InfluencerAdapter(mDataset, mRemoveListener);
    }


    @Override
    void removeItem(String itemId) {
        UserPreferences.removeFavoriteCurator(getContext(), itemId);
    }

    @Override
    void reloadData() {
        // Favorites are read afresh from storage and swapped into the adapter, then the recycler
        // view updates its empty state to match.
        mAdapter.clearAddAll(UserPreferences.getFavoriteCurators());
        mRecyclerView.updateEmptyState();
    }

    private class InfluencerAdapter extends ListIconAdapter<DineCuratorPreference> {

        InfluencerAdapter(List<DineCuratorPreference> dataset, View.OnClickListener removeListener) {
            super(dataset, removeListener);
        }

        @Override
        public void onBindViewHolder(final ListIconAdapter.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // Tags each row with an analytics click context, built from an empty string and the
            // row's context, under the analytic_tag key.
            holder.itemView.setTag(R.id.analytic_tag,new AppClickContextBuilder("", holder.itemView.getContext()));
        }

        @Override
        protected View.OnClickListener createOnClickListener(final ListIconAdapter.ViewHolder holder) {
            return view -> {
                Context ctx = view.getContext();
                // holder has the raw ViewHolder type, so its item is cast back to a curator
                // preference; the subtitle is what gets passed as the curator name.
                DineCuratorPreference curatorPreference = (DineCuratorPreference) holder.mItem;
                String curatorName = curatorPreference.getSubtitle();
                // The cast requires the clicked view to live in an Activity context; "title" and
                // "image" are the transition names paired with the row's text and image views.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) ctx,
                        Pair.create(holder.mTextView, "title"),
                        Pair.create(holder.mImageView, "image"));

                // The curator's text is read with a null language argument, whereas the merchant
                // and playlist favorites pass the app language code.
                Intent intent = IntentLauncher.buildCuratorIntent(ctx,
                        holder.mItem.getId(),
                        holder.mItem.getText(null),
                        curatorName, null);

                ctx.startActivity(intent,
                        options.toBundle());
            };
        }
    }

}
