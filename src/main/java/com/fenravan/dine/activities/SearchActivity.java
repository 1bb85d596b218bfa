/*
 * Runs a merchant search and shows the results twice: as a list fragment in a bottom sheet and as
 * pins on a map fragment. readIntent turns the launching intent into shared state (query text,
 * place, selection items, mode flags, filters) and only marks a search as pending. onResume then
 * posts search, which sets both fragments to the current mode and asks the list fragment for
 * results. The list fragment answers through onDataReceived, which stores the results and the
 * paging offset used by later load-more and redo-search calls. Menu choices, applied filters and
 * map callbacks change the same state and then either rerun search or only reload results.
 */
package com.fenravan.dine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.android.webservice.dsl.bo.DslBookingAvailability;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.SerpListAdapter;
import com.fenravan.dine.fragments.DineMapFragment;
import com.fenravan.dine.fragments.SerpListFragment;
import com.fenravan.dine.models.Dimension;
import com.fenravan.dine.models.SelectionItem;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.models.bo.DslSearch;
import com.fenravan.dine.utils.DineDateUtils;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.SearchByAvailability;
import com.fenravan.dine.utils.SearchFilterPresenter;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.analytics.EmptyEventContextBuilder;
import com.fenravan.dine.webservices.singleapp.SingleAppCart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Search results: the list in a bottom sheet over the map of the same merchants, a filter panel
 * and the reservation, delivery and pickup modes.
 */
@YAKid("Search")
public class SearchActivity extends AppCompatActivity implements SerpListFragment.SerpListCallback,
        DineMapFragment.MapCallback, SearchFilterPresenter.FilterListener {
    private String mWhat;
    private String mWhere;
    /**
     * Optional coordinates sent with the query; null unless the intent carried a city suggestion
     * or the map asked to redo the search.
     */
    private LatLng mCity;
    /**
     * Slot 0 holds an Integer passed to every load and to the saved availability; slot 2 holds the
     * DateTime read by getSelectedTime.
     */
    private SelectionItem[] mSelection;
    /**
     * The three flags act as one mode: readIntent leaves at most one of them true, and the menu
     * sets exactly one.
     */
    private boolean mReservationOn;
    private boolean mDeliveryOn;
    private boolean mPickupOn;
    /**
     * Paging offset from the last result page; null asks for the first page and is reset by search
     * and onRedoSearch.
     */
    private Integer mOffset;
    /**
     * readIntent sets this flag and onResume clears it, so each intent read leads to one search on
     * the next resume.
     */
    private boolean mPendingSearch;
    /**
     * Dimension lists keyed by filter name and sent with every load; search adds a HAS_RESERVATION
     * entry in reservation mode.
     */
    private HashMap<String, List<Dimension>> mFilters = new HashMap<>();
    /**
     * The latest list given to onDataReceived; it is handed back to the list fragment on each load
     * and scanned for carts.
     */
    private List<DslMerchant> mResults = new ArrayList<>();

    private Toolbar mToolbar;
    private FloatingActionButton mCartFab;
    private View mFilterPanel;
    private BottomSheetBehavior<View> mBottomSheet;
    private SerpListFragment mSerpFragment;
    private DineMapFragment mMapFragment;
    private SearchFilterPresenter mFilterPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ams.get().register(this);
        Ams.get().addContextBuilder(new EmptyEventContextBuilder(), this);
        setContentView(R.layout.activity_search);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Tapping the toolbar reopens the query screen with the current reservation and delivery
        // flags.
        mToolbar.setOnClickListener(v -> IntentLauncher.startSearchable(this, mReservationOn, mDeliveryOn));
        mFilterPanel = findViewById(R.id.search_filters);
        mFilterPresenter = new SearchFilterPresenter(mFilterPanel, this);
        mCartFab = (FloatingActionButton) findViewById(R.id.search_cart_fab);
        mCartFab.setOnClickListener(v -> openCart());
        mBottomSheet = BottomSheetBehavior.from(findViewById(R.id.serp_bottom_sheet));

        // After recreation, the fragment manager restores both fragments and they are found here
        // by tag. New ones are made only when the list fragment is absent, and both are added in
        // one transaction.
        FragmentManager fm = getSupportFragmentManager();
        mSerpFragment = (SerpListFragment) fm.findFragmentByTag(SerpListFragment.FRAG_TAG);
        mMapFragment = (DineMapFragment) fm.findFragmentByTag(DineMapFragment.FRAG_TAG);
        if (mSerpFragment == null) {
            mSerpFragment = new SerpListFragment();
            mMapFragment = new DineMapFragment();
            Bundle args = new Bundle();
            // The map starts with an empty "data" list; its pins arrive later through
            // setMerchants.
            args.putParcelableArrayList("data", new ArrayList<Parcelable>());
            mMapFragment.setArguments(args);
            fm.beginTransaction()
                    .add(R.id.serp_container, mSerpFragment, SerpListFragment.FRAG_TAG)
                    .add(R.id.map_container, mMapFragment, DineMapFragment.FRAG_TAG)
                    .commit();
        }
        readIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as in the handlers, see this intent rather
        // than the first one.
        setIntent(intent);
        readIntent(intent);
    }

    private void readIntent(Intent intent) {
        // Missing extras fall back to the restaurants string and the saved current city.
        mWhat = intent.getStringExtra(AbstractSearchableActivity.ARG_QUERY_WHAT);
        if (mWhat == null) {
            mWhat = getString(R.string.restaurants);
        }
        mWhere = intent.getStringExtra(AbstractSearchableActivity.ARG_QUERY_WHERE);
        if (mWhere == null) {
            mWhere = UserPreferences.getCurrentCity(this);
        }
        double[] city = intent.getDoubleArrayExtra("key_where_city_suggestion");
        // The array is read as latitude at index 0 and longitude at index 1.
        mCity = city == null ? null : new LatLng(city[0], city[1]);
        // Reservation is on by default, but delivery overrides it, and pickup is always cleared
        // here. Example: an intent carrying only "key_filter_ordering" true gives reservation
        // false and delivery true.
        mReservationOn = intent.getBooleanExtra("keep_reservation_on", true);
        mDeliveryOn = intent.getBooleanExtra("key_filter_ordering", false);
        if (mDeliveryOn) {
            mReservationOn = false;
        }
        mPickupOn = false;
        Parcelable[] preset = intent.getParcelableArrayExtra("key_reservation_preset");
        // Defaults come first, and a preset array replaces them whole. It is copied element by
        // element into a SelectionItem array because the extra arrives as Parcelable[].
        mSelection = DineDateUtils.getDefaultItems(this);
        if (preset != null) {
            mSelection = new SelectionItem[preset.length];
            System.arraycopy(preset, 0, mSelection, 0, preset.length);
        }
        String dimSetId = intent.getStringExtra("key_dim_set_id");
        // Starts from the filter panel's current filters. A dim set id adds an EQUALS theme filter
        // and makes the title the set's name.
        mFilters = mFilterPresenter.getFilters();
        if (dimSetId != null) {
            mFilters.put(SearchFilterPresenter.KEY_THEME, Collections.singletonList(new Dimension(dimSetId, DslSearch.Comparator.EQUALS)));
            mWhat = intent.getStringExtra("key_dim_set_name");
        }
        // Deferred so onCreate and onNewIntent share one path, since Android follows both with
        // onResume.
        mPendingSearch = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPendingSearch) {
            mPendingSearch = false;
            // Runs once the screen is attached: the map places its pins from its own view.
            mToolbar.post(this::search);
        }
    }

    private void search() {
        // Reservation wins over delivery, and anything else, pickup included, uses the normal
        // mode. Example: reservation false and delivery true give MODE_ORDER; all three false give
        // MODE_NORMAL.
        int mode = mReservationOn ? SerpListAdapter.MODE_AVAILABILITY
                : mDeliveryOn ? SerpListAdapter.MODE_ORDER : SerpListAdapter.MODE_NORMAL;
        mSerpFragment.setReservationMode(mode);
        mSerpFragment.setShowBackfillMsg(true);
        mMapFragment.updateAdapterItem(mode);
        mMapFragment.setSearchTime(getSelectedTime());
        // A new search always starts from the first page.
        mOffset = null;
        if (mReservationOn) {
            // Reservation mode adds a HAS_RESERVATION equals "true" filter and saves the chosen
            // time, in the pattern shown, with the slot 0 value and the query.
            mFilters.put(SerpListFragment.HAS_RESERVATION, Collections.singletonList(new Dimension("true", DslSearch.Comparator.EQUALS)));
            UserPreferences.saveSearchByAvailability(this, new SearchByAvailability(
                    getSelectedTime().toString("yyyy-MM-dd'T'HH:mm:ss.SSS"), (Integer) mSelection[0].value, mWhat));
        }
        mBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        setToolbarWhatAndWhereTitle(false);
        loadResults(false);
        // Rebuilds the menu so the checked mode item matches the new flags.
        invalidateOptionsMenu();
    }

    private void loadResults(boolean loadMore) {
        // New searches and load-more both go through here; only the loadMore flag and the stored
        // offset tell the fragment which page is wanted.
        mSerpFragment.loadSearchResults(mWhat, mWhere, mCity, (Integer) mSelection[0].value, mFilters,
                getSelectedTime(), mResults, loadMore, true, mOffset);
    }

    private DateTime getSelectedTime() {
        return (DateTime) mSelection[2].value;
    }

    public boolean isDeliveryOn() {
        return mDeliveryOn;
    }

    public boolean isPickupOn() {
        return mPickupOn;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The checked item follows delivery, then pickup, else reserve, which also covers all
        // three flags being false.
        menu.findItem(mDeliveryOn ? R.id.menu_mode_delivery : mPickupOn ? R.id.menu_mode_pickup
                : R.id.menu_mode_reserve).setChecked(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_filters:
                mFilterPanel.setVisibility(mFilterPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return true;
            case R.id.menu_map:
                // An expanded sheet counts as the list being shown. In that case this collapses
                // the sheet to reveal the map and lists the merchants there; otherwise it expands
                // the list again.
                boolean showMap = isBottomSheetVisible();
                mBottomSheet.setState(showMap ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
                if (showMap) {
                    mMapFragment.showMerchantList();
                }
                return true;
            case R.id.menu_mode_reserve:
            case R.id.menu_mode_delivery:
            case R.id.menu_mode_pickup:
                // Exactly one flag ends up true. HAS_RESERVATION is dropped first so delivery and
                // pickup searches don't carry it, and search re-adds it when reserve is chosen.
                mReservationOn = item.getItemId() == R.id.menu_mode_reserve;
                mDeliveryOn = item.getItemId() == R.id.menu_mode_delivery;
                mPickupOn = item.getItemId() == R.id.menu_mode_pickup;
                mFilters.remove(SerpListFragment.HAS_RESERVATION);
                search();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onFiltersApplied(HashMap<String, List<Dimension>> filters) {
        mFilterPanel.setVisibility(View.GONE);
        // The applied map replaces the whole filter set; in reservation mode, search puts
        // HAS_RESERVATION back.
        mFilters = filters;
        search();
    }

    @Override
    public void onShowBookingProcess(DslMerchant merchant, DslBookingAvailability bookingAvailability) {
        IntentLauncher.startBooking(this, merchant, bookingAvailability, mSelection, false, null);
    }

    @Override
    public void onDataReceived(List<DslMerchant> restaurants, boolean loadMore, Integer offset) {
        // Keeps the returned list and offset so a later load-more continues from here; the map
        // receives its own copy of the list.
        mResults = restaurants;
        mOffset = offset;
        mMapFragment.setMerchants(new ArrayList<>(restaurants), loadMore);
        if (restaurants.isEmpty()) {
            mSerpFragment.showEmptyState();
        }
    }

    @Override
    public void disableBottomSheet() {
        mMapFragment.clearMarkers();
    }

    @Override
    public void showCartFAB() {
        // The FAB is shown only when some listed merchant has a non-empty stored cart.
        mCartFab.setVisibility(findCartMerchant() != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideCartFAB(boolean hide) {
        mCartFab.setVisibility(View.GONE);
    }

    /**
     * The first listed merchant holding a cart with items, or null.
     */
    private DslMerchant findCartMerchant() {
        // Scans in result order, so with several carts the earliest-listed merchant wins; with no
        // results, this returns null.
        for (DslMerchant merchant : mResults) {
            SingleAppCart cart = UserPreferences.getCart(merchant.getMerchantId());
            if (cart != null && !cart.getItems().isEmpty()) {
                return merchant;
            }
        }
        return null;
    }

    private void openCart() {
        DslMerchant merchant = findCartMerchant();
        // Does nothing when no listed merchant has a cart; otherwise the cart's stored method is
        // passed on.
        if (merchant != null) {
            IntentLauncher.startCart(this, merchant.getMerchantId(), merchant.getBusinessName(),
                    UserPreferences.getCart(merchant.getMerchantId()).getMethod(), null, null);
        }
    }

    @Override
    public void onPinClick(DslMerchant businessDetails, boolean moveCamera) {
        // A pin tap collapses the list to reveal the map and shows the merchant's name under the
        // title.
        mBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mToolbar.setSubtitle(businessDetails.getBusinessName());
    }

    @Override
    public void onRedoSearch(double[] latLngPair) {
        // Index 0 is latitude and index 1 is longitude. Unlike search, this keeps the mode,
        // filters and selection, and leaves the sheet and title alone.
        mCity = new LatLng(latLngPair[0], latLngPair[1]);
        mWhere = getString(R.string.nearby);
        mOffset = null;
        loadResults(false);
    }

    @Override
    public void setToolbarWhatAndWhereTitle(boolean saidToYes) {
        mToolbar.setTitle(mWhat);
        // True shows the map-area subtitle in place of the place name.
        mToolbar.setSubtitle(saidToYes ? getString(R.string.search_map_area) : mWhere);
    }

    @Override
    public void onLoadMoreButtonClick(int pageNumber) {
        // The page number goes to the fragment, while the stored offset travels with loadResults.
        mSerpFragment.setCurrentPage(pageNumber);
        loadResults(true);
    }

    @Override
    public boolean isBottomSheetVisible() {
        // Only the fully expanded state counts as visible; collapsed or settling states do not.
        return mBottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    @Override
    public void onMapClicked() {
        mBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
