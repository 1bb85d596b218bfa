/*
 * Shows search-result merchants as pins on a Google map, with a horizontal pager of merchant cards
 * kept in step with the selected pin. The merchants come from the arguments or from setMerchants,
 * and addMarkers places up to 100 pins, storing them in mMarkers in the same order as mDataset.
 * That shared index links pins, cards and info windows. Marker taps, pager scroll stops and
 * selectMarkerAt highlight one pin and recenter the camera. Map touches reveal a redo-search
 * button that sends the last camera center to the host activity, which must implement MapCallback
 * to receive pin, booking, paging and redo requests.
 */
package com.fenravan.dine.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.android.webservice.dsl.bo.DslBookingAvailability;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.SerpListAdapter;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.views.TouchFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;

@YAKid("Map")
public class DineMapFragment extends Fragment implements GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnInfoWindowLongClickListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, TouchFrameLayout.TouchListener {
    public static final String FRAG_TAG = "dine_map_frag_tag";
    private static final String KEY_WHERE = "where";
    private static final String KEY_WHAT = "what";
    private static final String KEY_BOOKENDA = "bookenda";
    private static final String KEY_DATA = "data";
    private static final int ZOOM = 15;
    private ArrayList<DslMerchant> mDataset = new ArrayList<>();
    /**
     * Pins keyed by "businessName:markerId"; the marker id keeps two merchants with the same name
     * apart, and clickedMarker uses the same key format.
     */
    private HashMap<String, Marker> mCurrentMarkers = new HashMap<>();
    /**
     * Pins in the same order as mDataset, so index i here is merchant i there.
     */
    private ArrayList<Marker> mMarkers = new ArrayList<>();
    /**
     * Key of the last tapped pin, in the same format as mCurrentMarkers; resetMap clears it.
     */
    private String clickedMarker;
    /**
     * Index of the pin and card to reselect after the list is refreshed or the pager is shown
     * again.
     */
    private int mLastPositionBeforeLoadMore = 0;
    private LatLngBounds.Builder mPinsBuilder;
    private GoogleMap mMapView;
    private SerpListAdapter mAdapter;
    private View mRoot;
    private View redoSearchBtn;
    /**
     * Latitude and longitude of the camera center recorded on the last touch-up, sent with a
     * redo-search request.
     */
    private double[] userSelectedLatLng = {0, 0};
    private Button mRedoBtn;
    private MapCallback mCallback;
    private RecyclerViewPager merchantRecyclerViewOnMap;

    public DineMapFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement MapCallback, or this cast throws ClassCastException.
        mCallback = (MapCallback) context;
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // State 0 means scrolling has come to rest. The modulo folds the pager position into
            // the item range; for example, position 7 with 5 items selects pin 2.
            if (newState == 0) {
                // Scrolling has stopped: select the marker of the visible merchant.
                int currentMarker = merchantRecyclerViewOnMap.getCurrentPosition()
                        % merchantRecyclerViewOnMap.getAdapter().getItemCount();
                selectMarkerAt(currentMarker);
            }
        }
    };

    private final SerpListAdapter.Listener onItemClick = new SerpListAdapter.Listener() {
        @Override
        public void onBookingSelected(DslMerchant merchant, DslBookingAvailability bookingAvailability) {
            // A booking request without a merchant is ignored.
            if (merchant != null) {
                mCallback.onShowBookingProcess(merchant, bookingAvailability);
            }
        }

        @Override
        public void onPageRequested(int pageNumber) {
            // The spinner stays visible until setMerchants hides it when the next page arrives.
            mRoot.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            mCallback.onLoadMoreButtonClick(pageNumber);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ams.get().register(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Replaces the empty default list with the merchants passed in the arguments.
            mDataset = arguments.getParcelableArrayList(KEY_DATA);
        }
        // The adapter is built once around mDataset; later updates mutate that same list rather
        // than replace it, so the adapter keeps seeing current data.
        mAdapter = new SerpListAdapter(mDataset, onItemClick, 0, 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        mRoot = inflater.inflate(R.layout.fragment_dine_map, container, false);

        // The map child fragment forwards touch down and up events here, which drive the
        // redo-search button.
        final TouchableMapFragment mapFragment =
                (TouchableMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        mapFragment.setTouchListener(this);
        // The map arrives asynchronously, so mMapView stays null until this runs; that is why the
        // other methods check it for null.
        mapFragment.getMapAsync(mMapView -> {
            this.mMapView = mMapView;
            final Context context = getContext();
            this.mMapView.setMaxZoomPreference(17);
            this.mMapView.getUiSettings().setCompassEnabled(false);
            this.mMapView.getUiSettings().setMyLocationButtonEnabled(false);

            final boolean showGmapsButton = DineUtils.isGoogleMapsInstalled(context);
            this.mMapView.getUiSettings().setMapToolbarEnabled(showGmapsButton);

            // The my-location layer is turned on only when the user has not declined location,
            // location services are on, and either fine or coarse permission is granted.
            if (!UserPreferences.userSaidNoLocation && DineUtils.isLocationEnabled(context) &&
                    (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                                    PackageManager.PERMISSION_GRANTED)) {
                this.mMapView.setMyLocationEnabled(true);
            }

            this.mMapView.setOnMarkerClickListener(this);
            this.mMapView.setOnInfoWindowClickListener(this);
            this.mMapView.setOnInfoWindowLongClickListener(this);
            this.mMapView.setOnMapClickListener(this);

            // Draws pins for whatever merchants are already held, since setMerchants may have run
            // before the map was ready.
            updateMap();
        });

        redoSearchBtn = mRoot.findViewById(R.id.search_view_redo_target);
        mRedoBtn = (Button) mRoot.findViewById(R.id.search_btn_redo_here);

        // Tints the redo button black while pressed and dark grey otherwise; the empty state set
        // matches every state, so it must come after the pressed entry.
        ViewCompat.setBackgroundTintList(mRedoBtn, new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, new int[0]}, new int[]{
                ContextCompat.getColor(getContext(), R.color.black),
                ContextCompat.getColor(getContext(), R.color.darkestGrey),
        }));
        // Resetting the index to 0 makes the first merchant of the new results the selected one.
        mRedoBtn.setOnClickListener(view -> {
            mRedoBtn.setVisibility(View.GONE);
            mLastPositionBeforeLoadMore = 0;
            mCallback.onRedoSearch(userSelectedLatLng);
            mCallback.setToolbarWhatAndWhereTitle(true);
            mRoot.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        });

        return mRoot;
    }

    @Override
    public void onDestroy() {
        // Clears the pins and detaches this fragment's listeners before the map outlives it.
        if (mMapView != null) {
            resetMap();
            mMapView.setOnMapClickListener(null);
            mMapView.setOnMarkerClickListener(null);
            mMapView.setOnInfoWindowClickListener(null);
            mMapView.setOnInfoWindowLongClickListener(null);
        }

        System.gc();
        super.onDestroy();
    }

    /**
     * Clears and redraws all pins. When exactly one merchant and one pin exist, that pin is
     * selected and its info window opened.
     */
    private void updateMap() {
        if (mMapView != null) {
            mMapView.clear();
        }
        mMarkers.clear();
        mCurrentMarkers.clear();
        redoSearchBtn.setVisibility(View.GONE);

        addMarkers();

        if (mDataset.size() == 1 && mMarkers.size() == 1) {
            Marker theMerchant = mMarkers.get(0);
            onMarkerClick(theMerchant);
            theMerchant.showInfoWindow();
        }
    }

    private void addMarkers() {
        if (mMapView != null) {
            mPinsBuilder = LatLngBounds.builder();
            mCurrentMarkers = new HashMap<>();

            // Removes merchants without coordinates from mDataset in place, so pin indices line up
            // with merchant indices; the adapter's list shrinks too.
            org.apache.commons.collections4.CollectionUtils.filter(mDataset, merchant -> merchant.getLatLng() != null);

            boolean visible = false;
            int size = mDataset.size();
            // For example, 250 merchants give pins for indices 0 through 99 only.
            int max = size < 100 ? size : 100; // At most 100 pins on the map
            for (int i = 0; i < max; i++) {
                final MarkerOptions markerOptions = new MarkerOptions();
                DslMerchant merchant = mDataset.get(i);
                LatLng latLng = merchant.getLatLng();
                if (latLng != null) {
                    markerOptions.position(latLng).title(merchant.getBusinessName())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                    Marker marker = mMapView.addMarker(markerOptions);
                    mCurrentMarkers.put(merchant.getBusinessName() + ":" + marker.getId(), marker);
                    mMarkers.add(marker);

                    mPinsBuilder.include(markerOptions.getPosition());
                    visible = true;
                }
            }

            // The camera moves only if at least one pin was placed.
            if (size > 0 && visible) {
                moveCameraToBounds(mPinsBuilder.build());
            }
            mRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When a pin was tapped, highlights it and zooms to it at level 16; otherwise it zooms to the
     * first pin at level 16.
     */
    private void moveCameraToBounds(LatLngBounds bounds) {
        if (!isDetached()) {
            if (clickedMarker != null) {
                Marker focusMarker = mCurrentMarkers.get(clickedMarker);
                if (focusMarker != null) {
                    highlightMarker(focusMarker);
                    // zoom on the clicked marker
                    moveCameraToZoom(focusMarker.getPosition(), 16);
                }
            } else if (clickedMarker == null) {
                Display display = mRoot.getDisplay();
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                display.getMetrics(displayMetrics);
                mRoot.getWidth();

                // With no pins, the camera is left where it was.
                if (!mMarkers.isEmpty()) {
                    CameraUpdate cameraUpdate =
                            CameraUpdateFactory.newLatLngZoom(mMarkers.get(0).getPosition(), 16);
                    mMapView.moveCamera(cameraUpdate);
                }
            } else if (mMapView != null) {
                moveCameraToZoom(mMarkers.get(0).getPosition(), 16);
            }
        }
    }

    /**
     * Does nothing until the map is ready.
     */
    private void moveCameraToZoom(LatLng latLng, int zoom) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        if (mMapView != null) {
            mMapView.moveCamera(cameraUpdate);
        }
    }

    /**
     * Deselects all pins, hides the keyboard, hides the card pager and shows the redo-search area.
     * It is also called with null from onMarkerClick.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        mCallback.onMapClicked();
        highlightMarker(null);

        View currentFocus = getActivity().getCurrentFocus();
        // Falls back to the toolbar when nothing has focus, so hideKeyboard always gets a view.
        if (currentFocus == null) {
            currentFocus = getActivity().findViewById(R.id.toolbar);
        }
        DineUtils.hideKeyboard(currentFocus);
        showMapOnly();
    }

    public void showMapOnly() {
        if (merchantRecyclerViewOnMap != null) {
            merchantRecyclerViewOnMap.setVisibility(View.GONE);
        }
        highlightMarker(null);
        redoSearchBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the pager again and reselects the pin remembered from the last selection.
     */
    public void showMerchantList() {
        if (merchantRecyclerViewOnMap != null) {
            merchantRecyclerViewOnMap.setVisibility(View.VISIBLE);
            selectMarkerAt(mLastPositionBeforeLoadMore);
        }
        redoSearchBtn.setVisibility(View.GONE);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // While the bottom sheet is open, a pin tap only dismisses the current selection, as a map
        // tap would.
        if (!mCallback.isBottomSheetVisible()) {

            View currentFocus = getActivity().getCurrentFocus();

            if (currentFocus == null) {
                currentFocus = getActivity().findViewById(R.id.toolbar);
            }
            DineUtils.hideKeyboard(currentFocus);
            // The pin's index in mMarkers is the merchant's index in mDataset and in the pager.
            int indexOfMarker = mMarkers.indexOf(marker);
            if (indexOfMarker <= mDataset.size() - 1) {
                DslMerchant merchant = mDataset.get(indexOfMarker);
                if (merchant != null) {
                    highlightMarker(marker);
                    clickedMarker = merchant.getBusinessName() + ":" + marker.getId();
                    selectMerchantAt(indexOfMarker);
                    mCallback.onPinClick(merchant, true);
                }
            }
        } else {
            onMapClick(null);
        }
        // Returning false lets the map also run its default marker handling, centering on the pin
        // and showing its info window.
        return false;
    }

    public void setGesturesEnabled(boolean scrollGesturesEnabled) {
        if (mMapView != null) {
            // Turning gestures off also stops onTouchDown from showing the redo button, since that
            // checks scroll gestures.
            mMapView.getUiSettings().setAllGesturesEnabled(scrollGesturesEnabled);
        }
    }

    public void clearMarkers() {
        if (mMapView != null) {
            mMapView.clear();
        }
        mMarkers.clear();
        mCurrentMarkers.clear();
    }

    /**
     * Resets every pin to the normal icon and hides its info window, then gives the selected pin
     * the active icon; passing null only clears the selection.
     */
    private void highlightMarker(Marker selectedMarker) {
        for (Marker m : mCurrentMarkers.values()) {
            m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
            m.hideInfoWindow();
        }

        if (selectedMarker != null) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_active));
        }
    }

    /**
     * Creates the horizontal card pager once, sharing mAdapter, and keeps it hidden until a pin is
     * selected.
     */
    private void initMerchantPager() {
        if (merchantRecyclerViewOnMap == null) {
            merchantRecyclerViewOnMap = (RecyclerViewPager) mRoot.findViewById(R.id.recycler_view_on_map);
            merchantRecyclerViewOnMap.setLayoutManager(new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false));
            merchantRecyclerViewOnMap.addOnScrollListener(onScrollListener);
            merchantRecyclerViewOnMap.setAdapter(mAdapter);
            merchantRecyclerViewOnMap.setVisibility(View.GONE);
        }
    }

    private void selectMerchantAt(int index) {
        merchantRecyclerViewOnMap.setVisibility(View.VISIBLE);
        selectMarkerAt(index);
    }

    /**
     * An index outside the pins skips the highlight, scroll and camera move but is still stored.
     * The pager must already exist here, which setMerchants ensures by calling initMerchantPager
     * first.
     */
    private void selectMarkerAt(int index) {
        if (!mMarkers.isEmpty() && index < mMarkers.size()) {
            Marker marker = mMarkers.get(index);
            highlightMarker(marker);
            marker.showInfoWindow();
            merchantRecyclerViewOnMap.scrollToPosition(index);
            moveCameraToZoom(marker.getPosition(), 16);
        }
        mLastPositionBeforeLoadMore = index;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Maps the tapped info window back to its merchant through the shared index.
        mCallback.onPinClick(mDataset.get(mMarkers.indexOf(marker)), true);
    }

    @Override
    public void onInfoWindowLongClick(Marker marker) {
        mCallback.onPinClick(mDataset.get(mMarkers.indexOf(marker)), true);
    }

    /**
     * Replaces the collections with new ones and forgets the tapped pin, so the next camera move
     * falls back to the first pin.
     */
    private void resetMap() {
        // UI elements
        clickedMarker = null;

        mMarkers = new ArrayList<>();
        mCurrentMarkers = new HashMap<>();
        if (mMapView != null) {
            mMapView.clear();
        }
    }

    /**
     * Updates the map with new set of merchants
     *
     * @param dataset          Updated list of merchants
     * @param replaceAllResult boolean value to check if this is new result or result appended
     */
    public void setMerchants(ArrayList<DslMerchant> dataset, boolean replaceAllResult) {
        // Hides the loading spinner shown by a paging or redo request.
        View loading = mRoot.findViewById(R.id.progress);
        loading.setVisibility(View.GONE);

        // Example: with 20 merchants held and replaceAllResult true, a new list of 40 that
        // contains the old last merchant keeps the selection at index 19. Every other case selects
        // index 0.
        if (mDataset.size() > 0 && replaceAllResult) {
            if (dataset.size() > mDataset.size() &&
                    dataset.contains(mDataset.get(mDataset.size() - 1))) {
                mLastPositionBeforeLoadMore = mDataset.size() - 1;
            } else {
                mLastPositionBeforeLoadMore = 0;
            }
        } else {
            mLastPositionBeforeLoadMore = 0;
        }
        // Passing false also resets the adapter's page.
        if (!replaceAllResult) {
            mAdapter.resetPage();
        }

        mDataset.clear();
        mDataset.addAll(dataset);

        // The adapter is notified only once the pager exists; on the first call, initMerchantPager
        // attaches it afterwards.
        if (merchantRecyclerViewOnMap != null) {
            mAdapter.notifyDataSetChanged();
        }

        // Order matters: pins are cleared and redrawn before the pager is created, and
        // selectMarkerAt needs both.
        resetMap();
        addMarkers();
        initMerchantPager();
        selectMarkerAt(mLastPositionBeforeLoadMore);
    }

    @Override
    public void onTouchDown() {
        if (mMapView != null) {
            // The redo button appears only when the map can be panned.
            if (mMapView.getUiSettings().isScrollGesturesEnabled()) {
                mRedoBtn.setVisibility(View.VISIBLE);
                redoSearchBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTouchUp() {
        if (mMapView != null) {
            mRedoBtn.setEnabled(true);
            // Records where the camera points after the finger lifts, for a later redo search.
            LatLng target = mMapView.getCameraPosition().target;
            userSelectedLatLng[0] = target.latitude;
            userSelectedLatLng[1] = target.longitude;
        }
    }

    public void fitToAllPins() {
        // Requires addMarkers to have run with a ready map, since mPinsBuilder is created there;
        // LatLngBounds.Builder.build() throws if it holds no points.
        moveCameraToBounds(mPinsBuilder.build());
    }

    public void updateAdapterItem(int mode) {
        // Switches the adapter's display mode and redraws every card.
        mAdapter.setMode(mode);
        mAdapter.notifyDataSetChanged();
    }

    public void setSearchTime(DateTime requestedTime) {
        mAdapter.setRequestedTime(requestedTime);
    }

    public interface MapCallback {
        void onPinClick(DslMerchant businessDetails, boolean moveCamera);

        void onShowBookingProcess(DslMerchant merchant, DslBookingAvailability bookingAvailability);

        void onRedoSearch(double[] latLngPair);

        void setToolbarWhatAndWhereTitle(boolean saidToYes);

        void onLoadMoreButtonClick(int pageNumber);

        boolean isBottomSheetVisible();

        void onMapClicked();
    }
}
