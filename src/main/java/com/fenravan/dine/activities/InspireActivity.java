/*
 * Shows playlists for the concierge city, one pager tab per theme, with buttons that open list
 * pickers for the city and the theme. The city list comes from regions through RegionFilterTask
 * and parseAndSetCities; the themes come from a search for the city and are set by setThemes.
 * Pickers and the curators grid are put over the playlists on the back stack, and onItemPicked
 * pops them and applies the choice. A city pick stores the city and loads its themes again; a
 * theme pick only moves the pager.
 */
package com.fenravan.dine.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.DineActivitiesPagerAdapter;
import com.fenravan.dine.fragments.ActivityPickerFragment;
import com.fenravan.dine.fragments.CuratorsFragment;
import com.fenravan.dine.models.DineActivities;
import com.fenravan.dine.models.bo.DslRegion;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.RegionFilterTask;
import com.fenravan.dine.webservices.SafeCallback;
import com.fenravan.dine.webservices.helper.InspireActivityHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Playlists of the concierge city, one tab per theme; the city and the theme are picked from
 * lists (ActivityPickerFragment).
 */
public class InspireActivity extends AppCompatActivity implements ActivityPickerFragment.OnPickListener {

    /**
     * Keyed by position 0..n-1, matching the index a city picker reports.
     */
    private final SparseArray<DineActivities> mCities = new SparseArray<>();
    /**
     * Index 0 is always the all-themes entry added in setThemes, so index i is also pager page i.
     */
    private final List<DineActivities> mThemes = new ArrayList<>();
    private String mCity;
    /**
     * Set to CITY_PICKER or THEME_PICKER when a picker opens; onItemPicked reads this to decide
     * what the pick means.
     */
    private int mOpenPicker;
    private Button mCityBtn;
    private Button mThemeBtn;
    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspire);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.inspire_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mCityBtn = (Button) findViewById(R.id.inspire_city_btn);
        mThemeBtn = (Button) findViewById(R.id.inspire_theme_btn);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mCityBtn.setOnClickListener(v -> showPicker(ActivityPickerFragment.CITY_PICKER));
        mThemeBtn.setOnClickListener(v -> showPicker(ActivityPickerFragment.THEME_PICKER));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the theme button label on the page being shown.
                updateCurrentChoices();
            }
        });

        // The pickers and the curators grid cover the playlists while one of them is open.
        View overlay = findViewById(R.id.main_content);
        getSupportFragmentManager().addOnBackStackChangedListener(() -> overlay.setVisibility(
                getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE));

        // The stored city starts the screen, and loadThemes uses it before any pick is made.
        mCity = UserPreferences.getConciergeCity();
        new RegionFilterTask(new InspireActivityHandler(new WeakReference<>(this))).execute(DineApp.getRegions());
        loadThemes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.action_curators, Menu.NONE, R.string.tab_curators)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_curators) {
            // The curators grid gets the current city and covers the playlists like a picker, so
            // back returns here.
            Bundle args = new Bundle();
            args.putString("key_current_city", mCity);
            CuratorsFragment curators = new CuratorsFragment();
            curators.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_content, curators)
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void parseAndSetCities(String langCode, ArrayList cities) {
        // Clears first, so each call replaces the whole list.
        mCities.clear();
        for (int i = 0; i < cities.size(); i++) {
            DslRegion region = (DslRegion) cities.get(i);
            // Each entry is built from the region's English name and its name in langCode;
            // showPicker matches mCity against the entry's id.
            mCities.put(i, new DineActivities(region.getName("en"), region.getName(langCode)));
        }
    }

    public void updateCurrentChoices() {
        mCityBtn.setText(mCity);
        // The theme label is set only once themes have loaded, since the list is empty before
        // then.
        if (!mThemes.isEmpty())
            mThemeBtn.setText(mThemes.get(mPager.getCurrentItem()).getText(DineApp.getLangCode()));
    }

    private void loadThemes() {
        // The result is applied only if the activity is still there and not finishing.
        DslWebService.getInstance().searchActivities2(mCity, 0, 100,
                new SafeCallback<DslSearchResponse<DineActivities>, InspireActivity>(this) {
                    @Override
                    public void onSuccess(DslSearchResponse<DineActivities> res) {
                        super.onSuccess(res);
                        InspireActivity activity = ref.get();
                        if (activity != null && !activity.isFinishing())
                            activity.setThemes(res.getFirstSearchResult().getListDimensionSet());
                    }
                });
    }

    private void setThemes(List<DineActivities> themes) {
        DineApp.setThemes(themes);
        // the picked theme stays picked when the city changes, if that city has it
        DineActivities current = mThemes.isEmpty() ? null : mThemes.get(mPager.getCurrentItem());
        mThemes.clear();
        // Page 0 shows all themes, so the server's themes start at page 1.
        mThemes.add(new DineActivities("all", getString(R.string.all_themes)));
        mThemes.addAll(themes);
        List<String> titles = new ArrayList<>();
        for (DineActivities theme : mThemes) {
            titles.add(theme.getText(DineApp.getLangCode()));
        }
        mPager.setAdapter(new DineActivitiesPagerAdapter(this, getSupportFragmentManager(), mThemes, titles, new ArrayList<>()));
        // indexOf matches by equals and gives -1 when the new city lacks the theme, which max
        // turns into page 0. Example: a theme on page 3 that is the new list's second server theme
        // lands on page 2.
        mPager.setCurrentItem(Math.max(0, mThemes.indexOf(current)));
        updateCurrentChoices();
    }

    private void showPicker(int which) {
        SparseArray<DineActivities> items = mCities;
        int selection = 0;
        if (which == ActivityPickerFragment.THEME_PICKER) {
            items = new SparseArray<>();
            // The theme picker gets the themes keyed by position, so the index it reports is the
            // pager page.
            for (int i = 0; i < mThemes.size(); i++) items.put(i, mThemes.get(i));
            selection = mPager.getCurrentItem();
        } else {
            for (int i = 0; i < mCities.size(); i++) {
                // Compared ignoring case; when nothing matches, the selection stays at 0.
                if (mCities.get(i).getId().equalsIgnoreCase(mCity)) selection = i;
            }
        }
        mOpenPicker = which;
        Bundle args = new Bundle();
        args.putSparseParcelableArray(ActivityPickerFragment.ARG_ACTIVITIES, items);
        args.putInt(ActivityPickerFragment.ARG_PARAM_SELECTION, selection);
        ActivityPickerFragment picker = new ActivityPickerFragment();
        picker.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, picker)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onItemPicked(int which, String name, Object obj, int index) {
        // Removes the picker first, so the playlists show again through the back stack listener.
        getSupportFragmentManager().popBackStack();
        if (mOpenPicker == ActivityPickerFragment.CITY_PICKER) {
            // A new city is saved for later visits and its themes are loaded; setThemes keeps the
            // theme picked when it can.
            mCity = ((DineActivities) obj).getId();
            UserPreferences.setConciergeCity(mCity);
            loadThemes();
        } else {
            mPager.setCurrentItem(index);
        }
        updateCurrentChoices();
    }
}
