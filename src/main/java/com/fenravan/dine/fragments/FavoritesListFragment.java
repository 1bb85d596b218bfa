/*
 * Base for favorites lists that can switch into an edit mode. It sets up a linear RecyclerView
 * with an empty-state message and heart icon, and it reloads the data on every resume. Remove
 * buttons use mRemoveListener, which calls the subclass's removeItem and then reloadData.
 * onToggleEditMode passes the flag to the adapter and redraws every row.
 */
package com.fenravan.dine.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenravan.android.analyticskit.Ams;
import com.fenravan.dine.R;
import com.fenravan.dine.activities.FavoritesActivity;
import com.fenravan.dine.adapters.ListIconAdapter;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.analytics.EmptyEventContextBuilder;

public abstract class FavoritesListFragment<T, E extends ListIconAdapter> extends RecyclerViewFragment<T, E> implements FavoritesActivity.EditableFragment {
    /**
     * Each remove view must carry a tag whose string form is the item id. A full reload follows
     * every removal so the list shows the change.
     */
    protected final View.OnClickListener mRemoveListener = (v) -> {
        removeItem(v.getTag().toString());
        reloadData();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ams.get().register(this);
        Ams.get().addContextBuilder(new EmptyEventContextBuilder(), getActivity());
        mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mRecyclerView.setEmptyViewContent(R.string.empty_favorite, R.drawable.ic_favorite_empty_heart);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The emptiness check runs before reloadData, so it sees the data from before this resume.
        if (mDataset.isEmpty()) DineUtils.flingAppBar(getActivity());
        reloadData();
    }

    @Override
    public void onToggleEditMode(boolean isEditable) {
        mAdapter.setEditable(isEditable);
        mAdapter.notifyDataSetChanged();

        // The list is switched to its content view even if the empty view was showing, so the rows
        // appear in the new mode.
        mRecyclerView.showContent();
    }

    /**
     * Remove an item from recycler view
     */
    abstract void removeItem(String id);

    /**
     * Reload the items
     */
    abstract void reloadData();
}
