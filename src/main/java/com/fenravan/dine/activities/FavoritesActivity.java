/*
 * Shows favourite merchants, curators and playlists as three tabs, with an edit/done toggle in the
 * menu. The mode is kept in mEditMode and pushed to every page that implements EditableFragment,
 * both when it changes and whenever such a page builds its view later.
 */
package com.fenravan.dine.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.fenravan.dine.R;
import com.fenravan.dine.adapters.IconTabAdapter;
import com.fenravan.dine.fragments.FavoriteInfluencersFragment;
import com.fenravan.dine.fragments.FavoriteMerchantsFragment;
import com.fenravan.dine.fragments.FavoritePlaylistFragment;

/**
 * The favourite merchants, curators and playlists; edit mode lets each list remove items.
 */
public class FavoritesActivity extends AppCompatActivity {

    /**
     * True while the lists are in edit mode; it also picks the menu label, Done or Edit.
     */
    private boolean mEditMode;

    /**
     * Implemented by a page that can switch into and out of edit mode.
     */
    public interface EditableFragment {
        void onToggleEditMode(boolean isEditable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.nav_favorites);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        IconTabAdapter adapter = new IconTabAdapter(this, getSupportFragmentManager());
        adapter.addFragment(new FavoriteMerchantsFragment(), getString(R.string.tab_restaurants), -1);
        adapter.addFragment(new FavoriteInfluencersFragment(), getString(R.string.tab_curators), -1);
        adapter.addFragment(new FavoritePlaylistFragment(), getString(R.string.lists), -1);
        ViewPager pager = findViewById(R.id.viewpager);
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        // A page built while edit mode is on starts in edit mode.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // Pages that are not yet attached when the mode toggles get it here, since the
                // toggle loop reaches only attached fragments.
                if (mEditMode && f instanceof EditableFragment)
                    ((EditableFragment) f).onToggleEditMode(true);
            }
        }, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The label reflects mEditMode: Done while editing, Edit otherwise.
        menu.add(Menu.NONE, R.id.action_edit, Menu.NONE, mEditMode ? R.string.done : R.string.edit)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            mEditMode = !mEditMode;
            // Only fragments the manager holds right now are told; others pick up the mode from
            // the lifecycle callback when their view is built.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof EditableFragment)
                    ((EditableFragment) fragment).onToggleEditMode(mEditMode);
            }
            // Rebuilds the menu so the label flips between Edit and Done.
            invalidateOptionsMenu();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
