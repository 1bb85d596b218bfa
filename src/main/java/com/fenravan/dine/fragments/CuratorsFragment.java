/*
 * Shows the curators of one city in a grid. onCreate picks the grid layout and reads the city from
 * the arguments, and each onResume sends a city search through the web service. The response
 * callback replaces the contents of the shared list and refreshes the adapter. loadData creates
 * that list and hands the same instance to the adapter, so the callback's clear and addAll are
 * what the grid displays. Tapping a curator's avatar opens the detail screen with the curator's
 * name and id as extras.
 */
package com.fenravan.dine.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.activities.CuratorDetailActivity;
import com.fenravan.dine.models.bo.DslAuthor;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.SafeCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

/**
 * A fragment showing a grid of curators for the current city.
 */
public class CuratorsFragment extends RecyclerViewFragment<DslAuthor, CuratorsFragment.CuratorsAdapter> {
    /**
     * Argument key under which the city to search is passed to this fragment.
     */
    private static final String KEY_CURRENT_CITY = "key_current_city";
    private String mCurrentCity;

    /**
     * The same handler instance is reused by every search, and the isAdded check on the fragment
     * held in ref skips the list update when the fragment is no longer attached.
     */
    private final Callback<DslSearchResponse<DslAuthor>> responseHandler =
            new SafeCallback<DslSearchResponse<DslAuthor>, CuratorsFragment>(this) {
                @Override
                public void onSuccess(DslSearchResponse<DslAuthor> res) {
                    super.onSuccess(res);
                    if (ref.get().isAdded()) {
                        // Clearing first keeps a repeated resume from appending a second copy of
                        // the same curators; only the authors of the first search result are
                        // shown.
                        mDataset.clear();
                        mDataset.addAll(res.getFirstSearchResult().getAuthors());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            };

    public CuratorsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentLayoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER;
        // getArguments() must be non-null here; when the city key is missing, "Montreal" is used.
        mCurrentCity = getArguments().getString(KEY_CURRENT_CITY, "Montreal");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Searching again on every resume refreshes the grid each time the fragment returns to the
        // foreground.
        loadCurators();
    }

    private void loadCurators() {
        DslWebService.getInstance().searchCuratorByCity(mCurrentCity, responseHandler);
    }

    /**
     * Captures a curator's name and id at bind time so the tap opens that curator's detail screen.
     */
    private class CuratorClickListener implements View.OnClickListener {
        private final String name;
        private final String id;

        CuratorClickListener(String name, String id) {
            this.name = name;
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            Intent curatorDetailActivityIntent = new Intent(v.getContext(), CuratorDetailActivity.class);
            curatorDetailActivityIntent.putExtra("curator_name", name);
            curatorDetailActivityIntent.putExtra("curator_id", id);
            startActivity(curatorDetailActivityIntent);
        }
    }

    /**
     * The adapter is declared without a holder type, so the overridden create and bind methods
     * delegate to typed helpers and cast.
     */
    class CuratorsAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final List<DslAuthor> dataset;

        CuratorsAdapter(Context context, List<DslAuthor> dataset) {
            this.context = context;
            this.dataset = dataset;
        }

        public CuratorViewHolder createCuratorViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_circle_img, viewGroup, false);
            return new CuratorViewHolder(inflate);
        }

        public void bindCurator(CuratorViewHolder curatorViewHolder, int i) {
            DslAuthor curator = dataset.get(i);
            // The displayed name is chosen by the app's current language code.
            final String name = curator.getName(DineApp.getLangCode());
            final String id = curator.getId();

            curatorViewHolder.text.setText(name);

            // fit().centerCrop() scales the downloaded image to fill the avatar view's bounds,
            // cropping the overflow.
            Picasso.with(context).load(curator.getImage().getUrl())
                    .fit().centerCrop().into(curatorViewHolder.avatar);

            // A fresh listener is set on every bind so a recycled holder always opens the curator
            // it now shows.
            curatorViewHolder.avatar.setOnClickListener(new CuratorClickListener(name, id));
        }

        @Override
        public int getItemCount() {
            return dataset.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCuratorViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates CuratorViewHolder
            // instances.
            bindCurator(((CuratorViewHolder) holder), position);
        }

        class CuratorViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.avatar)
            ImageView avatar;

            @BindView(R.id.text)
            TextView text;

            CuratorViewHolder(View itemView) {
                super(itemView);

                // Fills avatar and text from itemView using the generated binding class.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    protected void loadData() {
        // Creates the list and the adapter around the same list instance, which the search
        // callback later fills in place.
        mDataset = new ArrayList<>();
        mAdapter = new CuratorsAdapter(getActivity(), mDataset);
    }
}
