/*
 * Lists the playlists the user saved as favorites, loaded from UserPreferences into a
 * ListIconAdapter subclass. removeItem deletes a stored playlist by id. reloadData refills the
 * adapter from a fresh read and then refreshes the empty state. Tapping a row opens
 * PlayListDetailActivity for that playlist.
 */
package com.fenravan.dine.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.activities.PlayListDetailActivity;
import com.fenravan.dine.adapters.ListIconAdapter;
import com.fenravan.dine.models.DinePlayListPreference;
import com.fenravan.dine.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

@YAKid("FavoritePlaylist")
public class FavoritePlaylistFragment
        extends FavoritesListFragment<DinePlayListPreference, ListIconAdapter<DinePlayListPreference>> {

    @Override
    protected void loadData() {

        mDataset = UserPreferences.getFavoritePlaylists();

        // The adapter receives the stored list along with the base class's remove listener.
        mAdapter = new PlaylistAdapter(mDataset, mRemoveListener);
    }


    @Override
    void removeItem(String itemId) {
        UserPreferences.removeFavoritePlaylist(getContext(), itemId);
    }

    @Override
    void reloadData() {
        // A fresh read from storage replaces the adapter's contents, so removals made through
        // removeItem show up here.
        ArrayList<DinePlayListPreference> favoritePlaylists = UserPreferences.getFavoritePlaylists();
        mAdapter.clearAddAll(favoritePlaylists);
        mRecyclerView.updateEmptyState();
    }

    private class PlaylistAdapter extends ListIconAdapter<DinePlayListPreference> {

        PlaylistAdapter(List<DinePlayListPreference> dataset, View.OnClickListener removeListener) {
            super(dataset, removeListener);
        }

        @Override
        protected View.OnClickListener createOnClickListener(final ListIconAdapter.ViewHolder holder) {
            return view -> {
                Context ctx = view.getContext();
                Intent intent = new Intent(ctx,
                        PlayListDetailActivity.class);
                // The playlist id and its title in the app's current language are sent under the
                // string keys playlist_id and playlist_title.
                intent.putExtra("playlist_id", holder.mItem.getId());
                intent.putExtra("playlist_title",
                        holder.mItem.getText(DineApp.getLangCode()));
                ctx.startActivity(intent);
            };
        }
    }
}
