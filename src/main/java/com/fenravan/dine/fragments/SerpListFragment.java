/*
 * Shows restaurant search results as a paged list and runs the searches that fill it.
 * loadSearchResults picks one of the DslWebService searches from the mode (reservation, delivery
 * or pickup, or plain) and from whether the place is "nearby". It stores the query so the endless
 * scroll listener can ask for the next page with the same values. Each response goes to
 * responseHandler, which filters merchants into mDataset, tracks the server offset and the
 * backfill row, and reports the list to the host through SerpListCallback. The host must implement
 * SerpListCallback and be a SearchActivity, since both are cast without a check.
 */
package com.fenravan.dine.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.LatLng;
import com.fenravan.android.webservice.dsl.bo.DslBookingAvailability;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.activities.SearchActivity;
import com.fenravan.dine.adapters.SerpListAdapter;
import com.fenravan.dine.models.Dimension;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.models.bo.DslSearch;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.models.bo.DslSearchResult;
import com.fenravan.dine.models.bo.DslSummary;
import com.fenravan.dine.utils.DineLog;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.EndlessScrollListener;
import com.fenravan.dine.utils.MarginItemDecoration;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.SafeFragmentHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;

public class SerpListFragment extends RecyclerViewFragment<DslMerchant, SerpListAdapter> {

	/**
	 * Adapter events: a booking tap with a null merchant is dropped, and any other tap asks the
	 * host to start the booking flow.
	 */
	private final SerpListAdapter.Listener mListener = new SerpListAdapter.Listener() {
		@Override
		public void onBookingSelected(DslMerchant merchant, DslBookingAvailability availability) {
			if (merchant != null) {
				mCallback.onShowBookingProcess(merchant, availability);
			}
		}

		@Override
		public void onPageRequested(final int page) {
		}
	};


	public static final String FRAG_TAG = "SerpListFragment";
	private static final String TAG = DineLog.getLogTag(SerpListFragment.class);
	private static final String KEY_DATA = "key_data";
	/**
	 * Filter-map keys that loadSearchResults adds or removes depending on the mode.
	 */
	public static final String HAS_RESERVATION = "hasReservation";
	public static final String DELIVERY_POLYGON_ONLY = "inDeliveryPolygonOnly";
	/**
	 * Last query values, kept so that a next-page load repeats the same search.
	 */
	private String what ="";
	private String where="";
	private LatLng city;
	private HashMap<String,List<Dimension>> filters;
	private int pplCount;
	private DateTime selectedTime;

	private SerpListCallback mCallback;
	/**
	 * Page index sent with every search; it is reset to 0 on a new search and set by the scroll
	 * listener when it asks for more.
	 */
	private int currentPage = 0;
	/**
	 * Offset parsed from the last response summary; null until one arrives and reset on each new
	 * search. Only the reservation search sends it back to the server.
	 */
	private Integer offset = null;
	private Integer backfillPosition;
	/**
	 * Whether the request in flight appends a page (true) or replaces the list; responseHandler
	 * reads it when the answer arrives.
	 */
	private boolean loadMore = false;
	private boolean mReservationOn = true;
	private boolean mIsNearby;
	/**
	 * Lets the backfill row be placed only once; it is cleared after the first response with an
	 * offset and re-armed through setShowBackfillMsg.
	 */
	private boolean showBackfillMsg = true;

	/**
	 * Ids of merchants that came back with availabilities; a later merchant with the same id and
	 * no availabilities is left out. It lives across pages and is cleared only when a new search
	 * replaces the list or fails.
	 */
	List<String> availabilityMidList = new ArrayList<String>() {
	};

	public interface SerpListCallback {
		void onShowBookingProcess(final DslMerchant merchant, final DslBookingAvailability bookingAvailability);

		void onDataReceived(List<DslMerchant> restaurants, boolean loadMore, Integer offset);

		void disableBottomSheet();

		void showCartFAB();

		void hideCartFAB(boolean hide);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The hosting context must implement SerpListCallback, or this cast throws
		// ClassCastException.
		mCallback = (SerpListCallback) context;
	}

	private EndlessScrollListener mEndlessScrollListener = new EndlessScrollListener() {
		@Override
		public void loadNextPage(int page) {
			// Records the page and reloads with the stored query in append mode, passing the last
			// offset on.
			currentPage = page;
			loadSearchResults(what, where, city, pplCount, filters, selectedTime, mDataset, true, false, offset);
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// When scrolling stops, the cart button reappears in delivery or pickup mode. While
			// dragging or settling it is hidden unless the first visible item is exactly four
			// before the total, e.g. item 20 of 24 leaves it as it is.
			if (newState==RecyclerView.SCROLL_STATE_IDLE){
				if(isDeliveryOrPickupOn()) {
					mCallback.showCartFAB();
				}
			}
			else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING){
				if(getFirstVisibleItem()+4 != getTotalItemCount()) {
					mCallback.hideCartFAB(true);
				}
			}
		}
	};

	private final Callback<DslSearchResponse<DslMerchant>> responseHandler = new SafeFragmentHandler<DslSearchResponse<DslMerchant>, SerpListFragment>(this) {
			@Override
			public void onSuccess(DslSearchResponse<DslMerchant> response) {
				handleSearchResponse(response);
			}

			public void handleSearchResponse(final DslSearchResponse<DslMerchant> response) {
				super.onSuccess(response);
				final SerpListFragment fragment = ref.get();

				mRecyclerView.updateEmptyState();
				// Only the first search result is read; its summary and merchant list drive
				// everything below; an empty result list reads as an empty result.
				final DslSummary summary = response.getFirstSearchResult().getSummary();
				final List<DslMerchant> DslMerchants = response.getFirstSearchResult().getMerchants();
				List<DslMerchant> merchantsWithAvailability = new ArrayList<DslMerchant>() {
				};

				// A replacing search drops the old backfill row and offset before this response
				// sets them again.
				if(!fragment.loadMore){
					mAdapter.setBackFillPosition(null);
					offset = null;
				}

				// A non-empty offset must be an integer string, or parseInt throws.
				if (summary != null && !summary.getOffset().isEmpty()) {
					offset = Integer.parseInt(summary.getOffset());

					if (showBackfillMsg) {
						showBackfillMsg = false;
						// The backfill row goes offset-1 rows past the items already listed: with
						// 20 items and offset "5" it lands at position 24. On a fresh search the
						// list is empty, so offset "3" gives position 2.
						backfillPosition = mDataset.size() + offset - 1;
						mAdapter.setBackFillPosition(backfillPosition);
					}
				}

				if(!DslMerchants.isEmpty()) {

					// Delivery or pickup mode does its own filtering in addMerchants and skips the
					// availability bookkeeping.
					if (isDeliveryOrPickupOn()) {
						addMerchants(fragment, DslMerchants);
						mCallback.showCartFAB();
					} else {
						mCallback.hideCartFAB(false);
						// Resetting the id list here keeps ids from an earlier search from hiding
						// merchants of this one.
						if (!fragment.loadMore) {
							mDataset.clear();
							merchantsWithAvailability.clear();
							availabilityMidList.clear();
						}

						// A merchant with availabilities is always kept and its id recorded. One
						// without is kept only if its id hasn't been recorded, so with A(slots)
						// followed by A(no slots) only the first is listed.
						for (final DslMerchant merchant : DslMerchants) {
							if (!merchant.getAvailabilities().isEmpty()) {
								availabilityMidList.add(merchant.getMerchantId());
								merchantsWithAvailability.add(merchant);
							} else {
								if (!availabilityMidList.contains(merchant.getMerchantId())) {
									merchantsWithAvailability.add(merchant);
								}
							}
						}

						mDataset.addAll(merchantsWithAvailability);

						if (!fragment.loadMore) {
							mRecyclerView.scrollToPosition(0);
						}
					}
				}else{
					// An empty page adds nothing and hides the list footer.
					mAdapter.hideFooter();
				}

				// Every path refreshes the adapter and hands the host the whole list, not just
				// this page.
				mAdapter.notifyDataSetChanged();
				mRecyclerView.updateEmptyState();
				mCallback.onDataReceived(mDataset, fragment.loadMore, offset);
			}


			@Override
			public void onFailure(Call call, Throwable t) {
				super.onFailure(call, t);
				mRecyclerView.updateEmptyState();
				mRecyclerView.showError();
				// A failed next page keeps what is already listed; a failed new search empties the
				// list and the id set and disables the bottom sheet.
				if (!ref.get().loadMore) {
					mDataset.clear();
					availabilityMidList.clear();
					mAdapter.notifyDataSetChanged();
					mCallback.disableBottomSheet();
				}
			}
		};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
		mAdapter.notifyDataSetChanged();
		// Records whether device location is off, as a global flag in UserPreferences.
		UserPreferences.userSaidNoLocation = !DineUtils.isLocationEnabled(getContext());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After detaching, callbacks go to a do-nothing host, so responses that arrive later reach
		// no activity.
		mCallback = new SerpListCallback() {
			@Override
			public void onShowBookingProcess(DslMerchant merchant, DslBookingAvailability bookingAvailability) {

			}

			@Override
			public void onDataReceived(List<DslMerchant> restaurants, boolean loadMore, Integer offset) {

			}

			@Override
			public void disableBottomSheet() {

			}

			@Override
			public void showCartFAB() {

			}

			@Override
			public void hideCartFAB(boolean hide) {

			}
		};
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		final View rootView = super.onCreateView(inflater, container, savedInstanceState);

		rootView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.serp_bottomsheet_background));

		// Tablets show two columns; on other devices the base class's layout manager stays.
		if (DineApp.isTablet(getActivity())) {
			mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		}

		mRecyclerView.addOnScrollListener(mEndlessScrollListener);
		mRecyclerView.addItemDecoration(new MarginItemDecoration(getContext(), R.dimen.item_margin));
		mRecyclerView.setNestedScrollingEnabled(true);
		mRecyclerView.setHasFixedSize(true);

		//Change loading view color
		final View loadingView = rootView.findViewById(R.id.loading_view);
		final ProgressBar progress = loadingView.findViewById(R.id.progress);
		// The indeterminate drawable is wrapped so it can be tinted with primaryLight, then
		// unwrapped and set back.
		final Drawable progressDrawable = DrawableCompat.wrap(progress.getIndeterminateDrawable());
		DrawableCompat.setTintList(progressDrawable, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.primaryLight)));
		progress.setIndeterminateDrawable(DrawableCompat.unwrap(progressDrawable));
		loadingView.getLayoutParams();
		mRecyclerView.setLoadingView(loadingView);

		// The loading view gets item_margin padding on each side, rounded to whole pixels, and the
		// loading and empty views both sit at the top centre.
		final int dimension = Math.round(getResources().getDimension(R.dimen.item_margin));
		rootView.findViewById(R.id.loading_view).setPadding(dimension, dimension, dimension, dimension);

		((RelativeLayout)rootView.findViewById(R.id.loading_view)).setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		rootView.findViewById(R.id.loading_view).setPadding(dimension, dimension, dimension, dimension);
		((LinearLayout)rootView.findViewById(R.id.empty_view_wrap)).setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without a connection, resuming shows the no-connection error in place of the list.
		if (!DineApp.isOnline(getContext())) {
			mRecyclerView.setErrorText(R.string.error_no_connection);
			mRecyclerView.showError();
		}
	}

	@Override
	protected void loadData() {
		// Creates a fresh dataset and the adapter that shares it, so changes to mDataset show
		// after notifyDataSetChanged. Adapter mode is 1 with reservations on and 0 otherwise.
		mDataset = new ArrayList<DslMerchant>();
		mAdapter = new SerpListAdapter(mDataset, mListener, 1, 1);
		final int mode = mReservationOn ? 1 : 0;
		mAdapter.setMode(mode);

	}

	public void loadSearchResults(String what, final String where, LatLng city, int pplCount, HashMap<String,List<Dimension>> filters, DateTime selectedTime,
			List<DslMerchant> merchants, boolean loadMore, boolean showLoader, Integer offSet)  {

		// Does nothing while the fragment isn't added. where must be non-null and is compared
		// case-insensitively with the localized "nearby" string.
		if(this.isAdded()) {
			mIsNearby = where.equalsIgnoreCase(getString(R.string.nearby));
			final LatLng location = resolveLocation(city);
			mRecyclerView.showContent();

			// A new search empties the list, shows the loader, scrolls to the top and restarts
			// paging at page 0.
			if (!loadMore) {
				mDataset.clear();
				mAdapter.notifyDataSetChanged();
				mRecyclerView.showLoading();
				mRecyclerView.scrollToPosition(0);
				mEndlessScrollListener.reset();
				currentPage = 0;
			}

			// Stored for the endless scroll listener's next-page request.
			this.what = what;
			this.city = city;
			this.where = where;
			this.pplCount = pplCount;
			this.filters = filters;
			this.selectedTime = selectedTime;
			this.loadMore = loadMore;

			// A missing time means now.
			final DateTime time = selectedTime == null ? DateTime.now() : selectedTime;
			mAdapter.setRequestedTime(time);
			final DslWebService instance = DslWebService.getInstance();

			// filters is changed in place, so the caller's map keeps these additions and removals,
			// and it must be non-null. Reservation mode sends location, party size, time, page and
			// offset; the other modes send no offset.
			if (mReservationOn) {
				filters.remove(DELIVERY_POLYGON_ONLY);
				instance.searchMerchantReservations2(what, location, filters, pplCount, time, currentPage, offSet, responseHandler);
			} else{
				// Delivery or pickup mode adds a DELIVERY_POLYGON_ONLY equals-"true" filter and
				// searches by location when nearby, and by place name otherwise.
				if(isDeliveryOrPickupOn()){
					final List<Dimension> hasDeliverySwitch = Collections.singletonList(new Dimension("true",DslSearch.Comparator.EQUALS));
					filters.put(DELIVERY_POLYGON_ONLY,hasDeliverySwitch);

					if(mIsNearby){//nearby: query by location instead of city
						instance.searchMerchantNearby(what, location, filters,currentPage, responseHandler);
					}else {
						instance.searchMerchant2(what, where, filters, currentPage, responseHandler);
					}

				}else {
					filters.remove(HAS_RESERVATION);
					filters.remove(DELIVERY_POLYGON_ONLY);
					// Plain mode searches by place name only when the place isn't nearby and no
					// loader was asked for; otherwise it runs a location search.
					if (!mIsNearby && !showLoader) {
						instance.searchMerchant2(what, where, filters, currentPage, responseHandler);
					} else {
						instance.searchMerchantNearby(what, location, filters, currentPage, responseHandler);
					}
				}
			}
		}
	}

	/**
	 * A null city, or one at exactly 0,0, falls back to the user's last stored position, e.g.
	 * LatLng(0,0) yields UserPreferences.getUserLastLatLng().
	 */
	private LatLng resolveLocation(final LatLng city) {
		return (city == null || (city.longitude == 0D && city.latitude == 0D)) ? UserPreferences.getUserLastLatLng() : city;
	}


	/**
	 * Only mode 1 turns reservations on; any other value turns them off. If the adapter doesn't
	 * exist yet, loadData applies the mode when it creates it.
	 */
	public void setReservationMode(int mode) {
		mReservationOn = mode == 1;
		if (mAdapter != null) {
			mAdapter.setMode(mode);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * False when detached; otherwise the activity must be a SearchActivity.
	 */
	private boolean isDeliveryOrPickupOn(){
		return getActivity() !=null && (((SearchActivity) getActivity()).isDeliveryOn() || ((SearchActivity) getActivity()).isPickupOn());
	}

	/**
	 * The empty-state text and image depend on whether delivery or pickup is on.
	 */
	public void showEmptyState() {
		if(isDeliveryOrPickupOn()){
			mRecyclerView.setEmptyViewContent(R.string.serp_error_less_than_50, R.drawable.ic_burger_96dp);
		}else{
			mRecyclerView.setEmptyViewContent(R.string.empty_search_result,R.drawable.no_results_magnifying_glass);
		}
		mRecyclerView.updateEmptyState();
	}

	public void setShowBackfillMsg(boolean show){
		showBackfillMsg = show;
	}

	/**
	 * Sets the page used by the next search request.
	 */
	public void setCurrentPage(int mCurrentPage) {
		this.currentPage = mCurrentPage;
	}

	/**
	 * Delivery mode lists the merchants with online ordering. If there are none, or delivery is
	 * off, it lists those with pickup, so delivery with no online-ordering merchants falls back to
	 * pickup ones. If both filtered lists are empty, nothing is added.
	 */
	private void addMerchants(SerpListFragment fragment, List<DslMerchant> DslMerchants) {

		final SearchActivity activity = ((SearchActivity) getActivity());
		final List<DslMerchant> pickupMerchants = new ArrayList<DslMerchant>(DslMerchants);
		final List<DslMerchant> merchantsFilteredList = new ArrayList<DslMerchant>(DslMerchants);
		// Delivery keeps the merchants that take online orders, pickup those that offer pickup.
		org.apache.commons.collections4.CollectionUtils.filter(pickupMerchants, DslMerchant::hasPickup);
		org.apache.commons.collections4.CollectionUtils.filter(merchantsFilteredList, DineUtils::hasOnlineOrdering);

		if (!fragment.loadMore) {
			mDataset.clear();
		}

		if (activity.isDeliveryOn() && !merchantsFilteredList.isEmpty()) {
			mDataset.addAll(merchantsFilteredList);
		} else if (!pickupMerchants.isEmpty()) {
			mDataset.addAll(pickupMerchants);
		}

		if (!fragment.loadMore) {
			mRecyclerView.scrollToPosition(0);
		}

		mAdapter.notifyDataSetChanged();
	}

}
