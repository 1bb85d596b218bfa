/*
 * Provides the shared shell for screens whose layout holds a drawer, a navigation view and a
 * toolbar. onCreate asks the subclass for its drawer item through setLeftMenuSelection before any
 * layout is set. setContentView then binds the drawer and checks that item, and onPostCreate
 * attaches the drawer toggle to the toolbar once the subclass's onCreate has finished. Drawer
 * choices open the matching screen, and Back closes an open drawer before leaving.
 */
package com.fenravan.dine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.fenravan.android.analyticskit.Ams;
import com.fenravan.dine.R;
import com.fenravan.dine.utils.ContestInfo;
import com.fenravan.dine.utils.DineDateUtils;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.views.DrawerToggle;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the screens built on activity_main: toolbar, navigation drawer and analytics.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    protected Ams ams;
    protected FragmentManager sfm;
    protected DrawerLayout mDrawerLayout;
    protected DrawerToggle mActionBarDrawerToggle;
    /** The drawer item of this screen; -9 = none. */
    protected int mCurrentItemID = -9;
    /**
     * A subclass sets this to false before onPostCreate to keep the drawer toggle off the toolbar.
     */
    protected boolean mShouldSetupNavToggle = true;
    private NavigationView mNavigationView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its fonts reach the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ams = Ams.get();
        sfm = getSupportFragmentManager();
        // Runs inside onCreate, so a subclass that calls setContentView after super.onCreate
        // already has mCurrentItemID set when the item is checked.
        setLeftMenuSelection();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mNavigationView = findViewById(R.id.nav_view);
        // A layout without a navigation view skips both the listener and the checked item.
        if (mNavigationView != null) {
            mNavigationView.setNavigationItemSelectedListener(this);
            if (mCurrentItemID != -9) {
                mNavigationView.setCheckedItem(mCurrentItemID);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs here because the subclass's onCreate has set the layout and toolbar by now; a
        // layout without a drawer gets no toggle.
        if (mDrawerLayout != null && mShouldSetupNavToggle) {
            mActionBarDrawerToggle = new DrawerToggle(this, mDrawerLayout, getActionBarToolbar(),
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            };
            mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
            // Matches the toolbar icon to whether the drawer is open, for example after a restore.
            mActionBarDrawerToggle.syncState();
        }
    }

    /** Marks this screen's drawer item; screens without one leave -9. */
    protected void setLeftMenuSelection() {
    }

    public Toolbar getActionBarToolbar() {
        // Looks the toolbar up on every call and returns null when the layout has none.
        return findViewById(R.id.toolbar);
    }

    /** The contest item shows while a contest the user opened is not entered yet. */
    protected void showOrHideContestMenu() {
        if (mNavigationView != null) {
            mNavigationView.getMenu().findItem(R.id.nav_contest).setVisible(PreferenceManager
                    .getDefaultSharedPreferences(this).getBoolean(UserPreferences.IS_INCOMPLETE_CONTEST, false));
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes first, so it is shut even when the chosen item stays on this screen.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        Class<?> target;
        Bundle extras = new Bundle();
        switch (item.getItemId()) {
            case R.id.nav_home:
                target = MainActivity.class;
                break;
            case R.id.nav_inspire_me:
                target = InspireActivity.class;
                break;
            case R.id.nav_favorites:
                target = FavoritesActivity.class;
                break;
            case R.id.nav_reservations:
                target = ReservationActivity.class;
                break;
            case R.id.nav_profile:
                // Profile opens through IntentLauncher with the navigation view, so it skips the
                // shared start below.
                IntentLauncher.openProfile(mNavigationView);
                return true;
            case R.id.nav_settings:
                target = SettingsActivity.class;
                break;
            case R.id.nav_contest:
                target = ContestActivity.class;
                // The contest of the home tile (MainActivity's RegionLookupTask).
                extras.putParcelable(DineUtils.KEY_CONTEST_INFO, new ContestInfo(DineDateUtils.getDstTestInterval().toString(),
                        getString(R.string.ontario_summerlicious_promotion_url), getString(R.string.ontario)));
                break;
            default:
                // Unknown items return false, so the navigation view does not show them as
                // selected.
                return false;
        }
        // Choosing the current screen only closes the drawer. Other screens start with CLEAR_TOP,
        // which finishes any activities above an existing instance of the target in the task.
        if (target != getClass()) {
            startActivity(new Intent(this, target).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtras(extras));
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
