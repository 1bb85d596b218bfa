/*
 * Home screen activity: it builds the layout and binds its views in onCreate, then rebuilds two
 * carousels on every onResume. The bottom carousel is cleared, the shared position counter is
 * reset, and a playlist search is sent. SmartListHandler's reply, or its failure, then adds the
 * last-visited merchant, the saved availability search, an optional recent playlist and the
 * tonight tile, each numbered through createCarouselItem. The banner carousel gets an
 * upcoming-booking reminder from ListBookingsHandler, contest views through addContestToCarousel,
 * and current events from showEvent, and onPause empties it. City changes arrive through a local
 * broadcast receiver that onCreate registers and onDestroy removes.
 */
package com.fenravan.dine.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.kobakei.ratethisapp.RateThisApp;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.android.login.YIDSessionManager;
import com.fenravan.android.webservice.dsl.bo.DslBooking;
import com.fenravan.android.webservice.dsl.bo.DslBookingResponse;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.content.ContentItem;
import com.fenravan.dine.fragments.BookingReceiptFragment;
import com.fenravan.dine.fragments.CircularRevealFragment;
import com.fenravan.dine.models.DineActivities;
import com.fenravan.dine.models.DineMerchantPreference;
import com.fenravan.dine.models.DineReservation;
import com.fenravan.dine.models.DslTimeBox;
import com.fenravan.dine.models.bo.DslImage;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.models.bo.DslMerchantPlaylist;
import com.fenravan.dine.models.bo.DslSearch;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.utils.ContestInfo;
import com.fenravan.dine.utils.DineDateUtils;
import com.fenravan.dine.utils.DineLog;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.utils.SearchByAvailability;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.analytics.AppClickContextBuilder;
import com.fenravan.dine.views.ContestCarouselView;
import com.fenravan.dine.views.ReminderView;
import com.fenravan.dine.views.search.Carousel;
import com.fenravan.dine.views.search.SearchBar;
import com.fenravan.dine.views.search.SelectionListener;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.SafeActivityHandler;
import com.fenravan.dine.webservices.SafeCallback;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Minutes;

import retrofit2.Call;

@YAKid("MainPage")
public class MainActivity extends BaseActivity implements CircularRevealFragment.OnHideRevealListener,
        ContestCarouselView.ContestListener, ReminderView.BookingMerchantListener, SelectionListener {

	/**
	 * The reminder appears only when the chosen booking starts within this many whole days,
	 * because the test uses <= 7.
	 */
	private static final int BOOKING_REMINDER_DAYS = 7;

	@BindView(R.id.search_bar)
	SearchBar searchBar;

	@BindView(R.id.main_content)
	FrameLayout container;

	@BindView(R.id.carousel)
	Carousel bottomCarousel;

	@BindView(R.id.carousel_banner)
	Carousel carouselBanner;

	@BindView(R.id.location_selector)
	Button locationSelector;

	/**
	 * Stays null until the ReminderView calls setBookingMerchant, and is handed to the
	 * DineReservation built when the reminder is clicked.
	 */
	private DslMerchant dslMerchant;
	/**
	 * Running index given to each carousel item by createCarouselItem; onResume resets it to 0
	 * before the bottom carousel is refilled.
	 */
	private int position;

	ReminderView reminderView;
	/**
	 * When the intent flags a first launch, onCreate does not overwrite the stored last location
	 * and current city.
	 */
	boolean firstLaunch = false;
	private Unbinder bind;

	@Override
	protected void onStart() {
		super.onStart();
		RateThisApp.onStart(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ams.register(this);

		Intent intent = getIntent();
		if (intent.hasExtra("first_launch")) {
			firstLaunch = intent.getBooleanExtra("first_launch", false);
		}

		setContentView(R.layout.activity_main);
		// The container is looked up by hand so the nectar layout can be inflated into it before
		// ButterKnife binds. The bind call then assigns this field again along with the others.
		container = (FrameLayout) findViewById(R.id.main_content);
		container.setBackgroundResource(R.drawable.backgroud_homepage);
		container.addView(LayoutInflater.from(this).inflate(R.layout.activity_nectar, container, false));

		// Binding runs after both layouts are in place, so views from either one can be found; the
		// Unbinder is kept so onDestroy can clear the fields.
		bind = ButterKnife.bind(this);

		searchBar.setOnSelectionListener(this);
		searchBar.setTag(R.id.analytic_tag, new AppClickContextBuilder("search-bar", this));

		Toolbar toolbar = getActionBarToolbar();
		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}

		setTheme(R.style.Theme_YPDine_Default);

		// The root view is revealed and the rating prompt checked 500 ms later, once the posted
		// callback runs.
		container.postDelayed(() -> {
			findViewById(R.id.root).setVisibility(View.VISIBLE);
            DineUtils.checkRatingPrompt(this);
		}, 500L);

		locationSelector.setOnClickListener(v -> startActivity(new Intent(this, SearchablePlacesActivity.class)));
		locationSelector.setTag(R.id.analytic_tag, new AppClickContextBuilder("location-selector",
				this));

		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// Every "city-change-event" broadcast copies its "city" extra onto the location button
		// until onDestroy unregisters the receiver.
		localBroadcastManager.registerReceiver(mCityReceiver, new IntentFilter("city-change-event"));

		// The reminder view is created in code rather than taken from the layout;
		// ListBookingsHandler fills it and inserts it into the banner.
		reminderView = new ReminderView(this);

		//Set first time user location
		if (DineUtils.isLocationEnabled(this) && !firstLaunch) {
			// With location services on and no first-launch flag, the nearby location becomes the
			// last location and the current city label becomes the "nearby" string.
			UserPreferences.setUserLastLocation(UserPreferences.getUserNearbyLocation(), this);
			UserPreferences.setCurrentCity(this, getString(R.string.nearby));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown for this screen.
		return false;
	}

	@Override
	protected void onDestroy() {
		// The receiver is removed first; the bindings are then cleared, so the view fields are
		// null afterwards.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mCityReceiver);
		super.onDestroy();

		if (bind != null) {
			bind.unbind();
		}
	}

	private BroadcastReceiver mCityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			locationSelector.setText(intent.getStringExtra("city"));
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

		//show selected city
		if (!DineUtils.isLocationEnabled(this)) {
			// With location off, the home city is shown; otherwise the current city is shown.
			locationSelector.setText(UserPreferences.getHomeCity(this));
		} else {
			locationSelector.setText(UserPreferences.getCurrentCity(this));
		}

		checkEnglishForced(DineUtils.getNearestRegionName(this));

		showOrHideContestMenu();
		showNextReservation();
		showApplicableContest();
		showEvent();

		((LinearLayout) bottomCarousel.findViewById(R.id.carousel_container)).removeAllViews();
		// Clearing the carousel and resetting position restarts item numbering at 0 for this
		// rebuild.
		position = 0;
		// Restores the mode saved by onReserve (1) or onOrder (2).
		searchBar.setMode(UserPreferences.getSearchMode(this));

		// Playlist search for the nearest region in the EAT context. SmartListHandler handles the
		// reply and refills the bottom carousel whether the call succeeds or fails.
		DslSearch.Request req = DslSearch.Builder()
                .withCity(DineUtils.getNearestRegionName(this))
                .withCollection(DslSearch.DslCollection.PLAYLIST)
		        .withContext(DslSearch.DslContext.EAT)
		        .withFilter(new DslSearch.DslPageFilter(0, 1, "PUBLICATION"))
		        .build();

		DineLog.info("TAG", new Gson().toJson(req));
		if (bottomCarousel != null) {
			DslWebService.getInstance().getService()
		        .searchMerchantPlaylist(req)
		        .enqueue(new SmartListHandler());
		}

		UserPreferences.loadSuggestions(this);
	}

	private void checkEnglishForced(String currentRegion) {
		// True when the region is none of the four Quebec spellings, so English is forced
		// everywhere else.
		boolean forceEnglish =  !currentRegion.equalsIgnoreCase("Montreal") &&
		        !currentRegion.equalsIgnoreCase("Montréal") &&
		        !currentRegion.equalsIgnoreCase("Québec City") &&
		        !currentRegion.equalsIgnoreCase("Québec");

		DineApp.setEnglishForced(forceEnglish);
	}

	private void showApplicableContest() {
		Location userLocation;
		// Uses the nearby location when location services are on and the last saved location
		// otherwise; no region lookup starts when the chosen location is null.
		if (DineUtils.isLocationEnabled(this)) {
			userLocation = UserPreferences.getUserNearbyLocation();
		} else {
			userLocation = UserPreferences.getUserLastLocation();
		}

		if (userLocation != null) {
			new DineUtils.RegionLookupTask(this, userLocation, true).execute();
		}
	}

	@Override
	protected void onPause() {
		// The banner is emptied on each pause and refilled by the calls made in onResume.
		super.onPause();
		((LinearLayout) carouselBanner.findViewById(R.id.carousel_container)).removeAllViews();
	}

	@Override
	protected void setLeftMenuSelection() {
		mCurrentItemID = R.id.nav_inspire_me;
	}

	@Override
	public void onReserve(View view) {
		// Saves search mode 1 and opens the search screen with the first flag set; onOrder does
		// the same with mode 2 and the second flag.
		UserPreferences.saveSearchMode(this, 1);
		IntentLauncher.startSearchable(this, true, false);
	}

	@Override
	public void onOrder(View view) {
		UserPreferences.saveSearchMode(this, 2);
		IntentLauncher.startSearchable(this, false, true);
	}

	/**
	 * Fills tiles in a fixed order (last merchant, availability search, tonight), and each tile
	 * takes the next position value as it is created.
	 */
	private void updateBottomCarousel () {
		showLastVisitedMerchant();
		shortcutByBookingAvailability();
		showAvailableTonight();
	}

	public class SmartListHandler extends SafeActivityHandler<DslSearchResponse<DslMerchantPlaylist>, MainActivity> {

		SmartListHandler() {
			super(MainActivity.this);
		}

		@Override
		public void onSuccess(final DslSearchResponse<DslMerchantPlaylist> response) {
			super.onSuccess(response);

			final MainActivity activity = getRef();
			// The reply can arrive after the activity is gone or finishing, and in that case
			// nothing is drawn.
			if (activity == null || activity.isFinishing()) {
				return;
			}

			List<DslMerchantPlaylist> playlists = response.getFirstSearchResult().getPlaylists();
			// An empty playlist list refills the bottom carousel, cleared in onResume, without the
			// playlist tile.
			if (!playlists.isEmpty()) {
				// Only the first playlist returned is considered.
				DslMerchantPlaylist p = playlists.get(0);

				// Whole days from the publication date to today; a playlist published 3 days ago
				// gives 3 and gets a tile, one published 20 days ago gives 20 and its tile is
				// removed.
				int diffDays = Days.daysBetween(p.getPublicationDate(DineApp.getLangCode()).getDateTime().toLocalDate(),
					DateTime.now().toLocalDate()).getDays();

				if (diffDays < 14) {
					final String itemText = p.getName(DineApp.getLangCode());
					final String itemImgUrl = p.getImages().get(0).getThumbnailUrl();
					// The playlist item is created before the other tiles, so after the onResume
					// reset it takes position 0 and they take 1, 2, 3. It is still added between
					// the availability tile and the tonight tile.
					final Carousel.CarouselItem publication = createCarouselItem("smartlist", itemText, 0, itemImgUrl);
					showLastVisitedMerchant();
					shortcutByBookingAvailability();
					bottomCarousel.addItem(publication, IntentLauncher.createPlaylistListener(p));
					showAvailableTonight();

				} else {
					bottomCarousel.removeItem("smartlist");
					updateBottomCarousel();
				}
			} else {
				updateBottomCarousel();
			}
		}

		@Override
		public void onFailure(Call<DslSearchResponse<DslMerchantPlaylist>> call, Throwable t) {
			super.onFailure(call, t);
			// On failure the carousel is filled without a playlist tile; the null check covers the
			// case where unbinding has already cleared the field.
			if (bottomCarousel != null) {
				updateBottomCarousel();
			}
		}
	}

	/**
	 * Analytics click context that also records the reservation's formatted time under the
	 * "%RESERVATION_DATE%" key.
	 */
	private static class UpcomingReservationContext extends AppClickContextBuilder {

		String time;

		public UpcomingReservationContext(String screenName, Object pageContext, String reservationTime) {
			super(screenName, pageContext);
			this.time = reservationTime;
		}

		@Override
		public void constructContext() {
			super.constructContext();
			addContext("%RESERVATION_DATE%", time);
		}
	}

	/**
	 * Next booking reservation, request the web service to obtain the list of next reservations
	 */
	private void showNextReservation() {
		// Nothing changes when no user is logged in. With no locally stored reservations the
		// reminder is hidden; otherwise the server is asked for bookings from now to one month
		// ahead.
		if (YIDSessionManager.isLoggedIn()) {
			if (!UserPreferences.getReservations().isEmpty()) {
				String id = YIDSessionManager.getSession().getUser().getUserId();
				DslWebService.getInstance().listUserBookings(id, DateTime.now(),
					DateTime.now().plusMonths(1), new ListBookingsHandler());
			} else {
				reminderView.setVisibility(View.GONE);
			}
		}
	}

	private class ListBookingsHandler extends SafeActivityHandler<DslBookingResponse, MainActivity> {

		ListBookingsHandler() {
			super(MainActivity.this);
		}

		@Override
		public void onSuccess(final DslBookingResponse response) {
			super.onSuccess(response);
			DslBooking chosenBooking = null;
			if (!response.getUserBookings().isEmpty()) {
				// Starts from the first booking and switches only to one that is both earlier and
				// still in the future. For bookings at +5 days and then +2 days, the +2 day
				// booking is chosen.
				chosenBooking = response.getUserBookings().get(0);
				// keep the earliest booking that is still in the future
				for (DslBooking b : response.getUserBookings()) {
					DateTime currentBookingDate_ = new DateTime(b.getStartDateTime());
					if (b.getStartDateTime().before(chosenBooking.getStartDateTime()) &&
							currentBookingDate_.isAfterNow()) {
						chosenBooking = b;
					}
				}

				// When the chosen booking is more than 7 days away, the reminder's state is left
				// unchanged.
				if (Days.daysBetween(DateTime.now(), new DateTime(chosenBooking.getStartDateTime()))
					.getDays() <= BOOKING_REMINDER_DAYS) {

					reminderView.setBooking(chosenBooking);
					reminderView.setVisibility(View.VISIBLE);
					final MainActivity activity = ref.get();
					final DslBooking booking = chosenBooking;
					if (YIDSessionManager.getSession() != null) {
						View.OnClickListener onClick = view -> {
							// The click builds a reservation only when the booking has an id, the
							// activity is not finishing and a session still exists.
							if (booking.getBookingId() != null && !activity.isFinishing() &&
								YIDSessionManager.getSession() != null) {

								DineReservation reservation = new DineReservation(booking, dslMerchant,
									booking.getGuestCount(), new DateTime(booking.getStartDateTime()),
									booking.getReservationName(), YIDSessionManager.getSession().getUser().getUserId(),
									booking.getNote());

								final BookingReceiptFragment fragment = BookingReceiptFragment.newInstance(
									20, 20, ContextCompat.getColor(getApplicationContext(),
									R.color.darkGrey), reservation, true);
								// The receipt is added on top of the main content and pushed on
								// the back stack as "frag_receipt", so back removes it.
								activity.getSupportFragmentManager().beginTransaction()
				                        .add(R.id.main_content, fragment)
				                        .addToBackStack("frag_receipt")
				                        .commit();
							}
						};

						// Puts the reminder at index 0 of the banner, with the click handler
						// above.
						carouselBanner.reinsertView(reminderView, onClick, 0);
					} else {
						reminderView.setVisibility(View.GONE);
					}
					String time = DineDateUtils.formatTime(new DateTime(booking.getStartDateTime()));
					// Tags the reminder for analytics with the booking's start time.
					reminderView.setTag(R.id.analytic_tag, new UpcomingReservationContext("upcoming-reservation",
						MainActivity.this, time));
				}
			} else {
				reminderView.setVisibility(View.GONE);
			}
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = true;
		// Back sends the whole task to the background instead of finishing this screen; other keys
		// return false without being handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
		} else {
			handled = false;
		}
		return handled;
	}

	private void showAvailableTonight() {
		// The tonight tile is removed from 21:00 onward: at 20:59 it is added, at 21:00 it is
		// removed.
		if (DateTime.now().getHourOfDay() >= 21) {
			bottomCarousel.removeItem("tag_tonight");
		} else {
			bottomCarousel.addItem(createCarouselItem("tag_tonight",
		        getString(R.string.carousel_tonight), R.drawable.available_tonight, null),
		        IntentLauncher::startDefaultSearch);
		}
	}

	private void showLastVisitedMerchant() {
		ArrayList<DineMerchantPreference> merchantPreferences = UserPreferences.getRecents();
		if (!merchantPreferences.isEmpty()) {
			// The last entry of the recents list is treated as the most recently visited merchant.
			int lastIndex = merchantPreferences.size()-1;
			final DineMerchantPreference lastVisited = merchantPreferences.get(lastIndex);
			if (lastVisited != null && lastVisited.getDateAdded() != null) {
				int diffDays = Days.daysBetween(
						lastVisited.getDateAdded().toLocalDate(),
						DateTime.now().toLocalDate()).getDays();

				// Same 14-day window as the playlist: a merchant added 13 days ago is shown, one
				// added 14 days ago is removed. An empty list or a missing date leaves the
				// carousel untouched.
				if (diffDays < 14) {
					String itemImgUrl = lastVisited.getImageUrl();
					String itemText = lastVisited.getText(DineApp.getLangCode());
					Carousel.CarouselItem carouselItem = createCarouselItem("last_merchant",
						itemText, 0, itemImgUrl);
					View.OnClickListener onClick = v -> startActivity(IntentLauncher.createMerchantDetailIntent
						(v.getContext(), lastVisited.getId(), lastVisited.getText(DineApp.getLangCode())));
					bottomCarousel.addItem(carouselItem, onClick);
				} else {
					bottomCarousel.removeItem("last_merchant");
				}
			}
		}
	}

	@Override
	public void setBookingMerchant(DslMerchant merchant) {
		dslMerchant = merchant;
	}

	@Override
	public void addContestToCarousel(final View contestView, final ContestInfo contestInfo) {
		// Clicking the contest opens ContestActivity with the contest info as an extra.
		View.OnClickListener onClick = v -> {
			Intent intent = new Intent(contestView.getContext(), ContestActivity.class);
			intent.putExtra(DineUtils.KEY_CONTEST_INFO, contestInfo);
			contestView.getContext().startActivity(intent);
		};

		carouselBanner.reinsertView(contestView, onClick, -1);
	}

	@SuppressLint("RestrictedApi")
	@Override
	public void onHideCircularReveal(Fragment fragment, float posX, float posY) {
		// Handles two cases. With no fragments present, it plays the reveal animation and pops the
		// back stack when the animation ends. When the first fragment is a booking receipt, it
		// removes the fragment even after state is saved and reloads the reminder. Any other case
		// does nothing.
		if (fragment instanceof CircularRevealFragment) {
			if (getSupportFragmentManager().getFragments().isEmpty()) {
				io.codetail.animation.SupportAnimator animator = ((CircularRevealFragment) fragment).createRevealAnimation(posX, posY);
				animator.addListener(new io.codetail.animation.SupportAnimator.SimpleAnimatorListener() {
					@Override
					public void onAnimationEnd() {
						getSupportFragmentManager().popBackStackImmediate();
					}
				});

				animator.start();
			} else if (getSupportFragmentManager().getFragments().get(0) instanceof BookingReceiptFragment) {
				getSupportFragmentManager()
						.beginTransaction()
						.remove(fragment)
						.commitAllowingStateLoss();
				showNextReservation();
			}
		}
	}

	/**
	 * Create a new Carousel.CarouselItem with either a remote image or a local drawable
	 * @param type tag identifying the item in the carousel
	 * @param text Text to be shown in the CarouselItem
	 * @param resId The resource (Drawable) Id used when no image url is given
	 * @param imgUrl The url of the image to be displayed in the carousel
	 * @return the Carousel.CarouselItem objects
	 */
	private Carousel.CarouselItem createCarouselItem (String type, String text , 
			int resId, String imgUrl) {
		
		Carousel.CarouselItem cCItem;
		
		if (imgUrl!=null) {
			cCItem = new Carousel.CarouselItem(type, text, imgUrl, position);
		} else {
			cCItem = new Carousel.CarouselItem(type, text, resId, position);
		}
		
		// The item keeps the value it was built with; the increment means the next call gets the
		// next index.
		position++;
		return cCItem;
	}

	private void showEvent() {
		String currentRegion = DineUtils.getNearestRegionName(this);
		// The search is skipped when events for this region are already stored in DineApp.
		if (!DineApp.hasEvents(currentRegion)) {
			DslWebService.getInstance().searchActivities2(currentRegion, 0, 100,
				new SafeCallback<DslSearchResponse<DineActivities>, MainActivity>(this) {
					@Override
					public void onSuccess(DslSearchResponse<DineActivities> searchResponse) {
						if (!getRef().isFinishing()) {
							List<DineActivities> response = searchResponse.getFirstSearchResult().getListDimensionSet();
							// The same reply feeds the search filter's themes.
							DineApp.setThemes(response);
							// The events shown here are stored too: Inspire lists them ahead of the playlists.
							List<ContentItem> events = new ArrayList<>();
							if (!response.isEmpty()) {
								for (final DineActivities activities : response) {
									// An activity is shown only if it has events and time boxes,
									// its first time box is non-null, and the current time falls
									// strictly between that box's start and end.
									if (!activities.getEvents().isEmpty() && !activities.getTimeBoxes().isEmpty()) {
										if (activities.getTimeBoxes().get(0) != null &&
												((DslTimeBox) activities.getTimeBoxes().get(0)).getStartDate().isBeforeNow() &&
												((DslTimeBox) activities.getTimeBoxes().get(0)).getEndDate().isAfterNow()) {
											List<DslImage> images = activities.getImages();
											DslImage image = null;
											// The first image is used, or null when there are
											// none.
											if (!images.isEmpty()) {
												image = images.get(0);
											}

											View.OnClickListener onClickListener = v -> {
												Intent intent = new Intent(v.getContext(), EventActivity.class);
												intent.putExtra("key_dimset_id", activities.getId());
												intent.putExtra("key_title", activities.getName(DineApp.getLangCode()));
												v.getContext().startActivity(intent);
											};

											// Each current event becomes a long banner item with
											// empty text that opens EventActivity for its id and
											// title.
											carouselBanner.addLongItem("", image, onClickListener);
											events.add(activities);
										}
									}
								}
							}
							// The list is saved for the region even when it is empty.
							DineApp.saveEvents(currentRegion, events);
						}
					}
				});
		}
	}

	private void shortcutByBookingAvailability() {
		SearchByAvailability searchByAvailability = UserPreferences.getSearchByAvailability(this);
		
		// With no saved availability search, its tile is removed.
		if (searchByAvailability == null) {
			bottomCarousel.removeItem("search_by_availability");
		} else {
			DateTime bookingDate = DineDateUtils.parseServerDateTime(searchByAvailability.getBookingDatetime());
			String maleFemale = getResources().getQuantityString(R.plurals.ppl,
					searchByAvailability.getPeopleCount());
			
			String formattedTime = DineDateUtils.getDayLabel(bookingDate, this);
			String formattedDate = DineDateUtils.formatTime(bookingDate);

			// Arguments follow the format string: people count, plural word, day label, then time.
			// Note that formattedTime holds the day label and formattedDate holds the time.
			String formattedDateText = String.format(getString(R.string.format_reservation_search_view),
				searchByAvailability.getPeopleCount(), maleFemale, formattedTime, formattedDate);

			if (bookingDate.isAfter(DateTime.now())) {
				// A future search gets a tile only when it is at least 120 minutes away. At 90
				// minutes away no tile is added and none is removed; a past search is cleared from
				// preferences and its tile removed.
				if (Minutes.minutesBetween(DateTime.now(), bookingDate).getMinutes() >= 120) {
					final MainActivity activity = this;
					View.OnClickListener onClick = v -> IntentLauncher.startSearchByAvailability
						(activity, searchByAvailability, bookingDate);
					Carousel.CarouselItem carouselItem = createCarouselItem("search_by_availability",
						formattedDateText, R.drawable.last_search_bg, null);
					bottomCarousel.addItem(carouselItem, onClick);
				}
			} else {
				UserPreferences.clearSearchByAvailability(this);
				bottomCarousel.removeItem("search_by_availability");
			}
		}
	}
}
