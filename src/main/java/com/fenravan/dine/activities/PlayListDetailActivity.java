/*
 * Loads one playlist by the id passed in the intent, lists its merchants, and lets the heart menu
 * item add the playlist to or remove it from the favourite playlists in UserPreferences. onCreate
 * builds the list and starts the search. playlistHandler stores the first playlist in mPlaylist,
 * fills the adapter and calls invalidateOptionsMenu, which runs onCreateOptionsMenu again so the
 * heart becomes enabled. The heart stays disabled until then because onOptionsItemSelected reads
 * mPlaylist to build the favourite.
 */
package com.fenravan.dine.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.PlaylistDetailAdapter;
import com.fenravan.dine.models.DinePlayListPreference;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.models.bo.DslMerchantContainer;
import com.fenravan.dine.models.bo.DslMerchantPlaylist;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.SafeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A playlist: its curator header and its merchants; the heart keeps it in the favourites.
 */
public class PlayListDetailActivity extends AppCompatActivity {

    /**
     * Key for both the search and the favourite lookups; it is null if the intent lacks the extra.
     */
    private String mPlaylistId;
    private DslMerchantPlaylist mPlaylist;
    private MenuItem mMenuItemLike;
    private RecyclerView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        mPlaylistId = getIntent().getStringExtra("playlist_id");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("playlist_title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The list is made in code and added to main_content of the layout rather than inflated
        // from it.
        mList = new RecyclerView(this);
        mList.setLayoutManager(new LinearLayoutManager(this));
        ((ViewGroup) findViewById(R.id.main_content)).addView(mList);
        // The answer arrives in playlistHandler, and the list stays empty until then.
        DslWebService.getInstance().searchPlaylist(mPlaylistId, playlistHandler);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_curator_detail, menu);
        mMenuItemLike = menu.findItem(R.id.action_like);
        // The icon follows the stored favourites, not mPlaylist, so it shows the right state even
        // before the search answers.
        mMenuItemLike.setIcon(UserPreferences.isFavoritePlaylist(mPlaylistId) ? R.drawable.ic_heart_full_white : R.drawable.ic_heart_empty_white);
        mMenuItemLike.setEnabled(mPlaylist != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_like:
                // The same stored check picks the branch, so each tap toggles: a favourite is
                // removed and anything else is added.
                if (!UserPreferences.isFavoritePlaylist(mPlaylistId)) {
                    DinePlayListPreference pref = new DinePlayListPreference(mPlaylist);
                    // The title is stored as the playlist name in the language DineApp.getLangCode
                    // gives at the time of the tap.
                    pref.title = mPlaylist.getName(DineApp.getLangCode());
                    UserPreferences.addFavoritePlaylist(this, pref);
                    mMenuItemLike.setIcon(R.drawable.ic_heart_full_white);
                } else {
                    UserPreferences.removeFavoritePlaylist(this, mPlaylistId);
                    mMenuItemLike.setIcon(R.drawable.ic_heart_empty_white);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private final SafeCallback<DslSearchResponse<DslMerchantPlaylist>, PlayListDetailActivity> playlistHandler =
            new SafeCallback<DslSearchResponse<DslMerchantPlaylist>, PlayListDetailActivity>(this) {
                @Override
                public void onSuccess(DslSearchResponse<DslMerchantPlaylist> res) {
                    super.onSuccess(res);
                    // ref can give null once the activity is gone, so every use goes through the
                    // check below.
                    PlayListDetailActivity activity = ref.get();
                    List<DslMerchantPlaylist> playlists = res.getFirstSearchResult().getPlaylists();
                    // An empty result leaves mPlaylist null, so the heart stays disabled.
                    if (activity == null || activity.isFinishing() || playlists.isEmpty()) return;
                    activity.mPlaylist = playlists.get(0);
                    List<DslMerchant> merchants = new ArrayList<>();
                    // The adapter takes the bare merchants, unwrapped from their containers in
                    // playlist order, together with the playlist itself.
                    for (DslMerchantContainer container : activity.mPlaylist.getMerchantContents()) {
                        merchants.add(container.getMerchant());
                    }
                    activity.mList.setAdapter(new PlaylistDetailAdapter(merchants, activity.mPlaylist));
                    activity.invalidateOptionsMenu();
                }
            };
}
