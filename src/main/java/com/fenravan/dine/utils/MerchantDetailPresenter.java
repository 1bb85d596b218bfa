/*
 * Binds one merchant's data into a detail screen's views and wires its clicks, menu and app bar
 * behaviour. The constructor binds the views, callers may set the FAB and header click listeners,
 * and then display() fills every section in turn. Near its end, display() starts two asynchronous
 * loads. The review load adds tabs to a pager and may start a second TripAdvisor fetch; the
 * playlist load fills the recommendation card. The merchant, activity and fragment manager are
 * shared by every step, and setFabClickListener and setHeaderOnClick only take effect when called
 * before display(), which reads those fields while wiring. Once registered, the presenter also
 * receives app bar offset changes, which toggle the collapsed title, and toolbar menu clicks,
 * which share the merchant.
 */
package com.fenravan.dine.utils;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.ui.context.AbstractClickContextBuilder;
import com.fenravan.android.analyticskit.ui.custom.AnalyticsViewPagerChangeListener;
import com.fenravan.android.webservice.dsl.bo.DslLocalizedString;
import com.fenravan.android.webservice.dsl.bo.DslLookupResponse;
import com.fenravan.android.webservice.dsl.bo.DslLookupResult;
import com.fenravan.android.webservice.dsl.bo.DslRating;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.activities.MerchantRecommendationsActivity;
import com.fenravan.dine.activities.MerchantReviewsActivity;
import com.fenravan.dine.adapters.MerchantImagePagerAdapter;
import com.fenravan.dine.adapters.IconTabAdapter;
import com.fenravan.dine.fragments.MerchantReviewsFragment;
import com.fenravan.dine.fragments.TripAdvisorReviewsFragment;
import com.fenravan.dine.models.DineTripAdvisorReview;
import com.fenravan.dine.models.DineTripAdvisorReviewList;
import com.fenravan.dine.models.bo.DslAddress;
import com.fenravan.dine.models.bo.DslBusinessCode;
import com.fenravan.dine.models.bo.DslBusinessDetails;
import com.fenravan.dine.models.bo.DslEmail;
import com.fenravan.dine.models.bo.DslImage;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.models.bo.DslMerchantContainer;
import com.fenravan.dine.models.bo.DslMerchantPlaylist;
import com.fenravan.dine.models.bo.DslOpenHourInterval;
import com.fenravan.dine.models.bo.DslRatings;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.models.bo.DslUrls;
import com.fenravan.dine.utils.analytics.MerchantPageContextBuilder;
import com.fenravan.dine.views.FlowLayout;
import com.fenravan.dine.views.ReservationPicker;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.LocWebService;
import com.fenravan.dine.webservices.SafeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.format.DateTimeFormatter;

public class MerchantDetailPresenter implements AppBarLayout.OnOffsetChangedListener, Toolbar.OnMenuItemClickListener {

    /**
     * Key looked up among the merchant's business details in setupActionButtons to decide whether
     * the menu button is offered.
     */
    private static final String HAS_MENU = "HAS_MENU";
    /**
     * True while the collapsed toolbar shows the merchant name; onOffsetChanged flips it and
     * isTitleHidden reports its negation.
     */
    private boolean isShow = false;
    /**
     * -1 means the app bar's total scroll range has not been measured yet; the first offset
     * callback stores it and later callbacks reuse that value.
     */
    private int scrollRange = -1;
    /**
     * Used to check the screen's lifecycle before loading reviews, to back the review tab adapter
     * and to find the embedded map fragment.
     */
    private FragmentManager mFragmentManager;
    /**
     * Stored by setFabClickListener and attached to the favorite button inside display(); null
     * leaves the button without a click action.
     */
    private View.OnClickListener mFabClickListener;
    private DslMerchant merchant;
    /**
     * The hosting activity, used as a Context, to start other screens and to run offset handling
     * on the UI thread.
     */
    private AppCompatActivity context;
    /**
     * Receives book and close events; every call site checks it for null first.
     */
    private PresenterListener mPresenterListener;
    private AbstractClickContextBuilder mMerchantMenuContext = null;

    /**
     * Made visible only once display() passes its lifecycle guard.
     */
    @BindView(R.id.merchant_detail_root)
    LinearLayout mRoot;
    @BindView(R.id.fab_favorite)
    FloatingActionButton fabLike;

    @BindView(R.id.merchant_detail_image_pager)
    ViewPager mImagePager;
    @BindView(R.id.merchant_detail_name)
    TextView mMerchantName;
    @BindView(R.id.merchant_detail_address_row1)
    TextView mAddressRow1;
    @BindView(R.id.merchant_detail_phone_row)
    LinearLayout mPhoneRow;
    @BindView(R.id.merchant_detail_open_now_txt)
    TextView mOpenNowTxt;
    /**
     * Hidden by display() when none of the phone, hours, cuisine and payment rows has content.
     */
    @BindView(R.id.merchant_detail_card_info)
    CardView mCardInfo;
    /**
     * Hidden by setupUrls when the website, email and social rows are all gone.
     */
    @BindView(R.id.merchant_detail_card_web)
    CardView mWebCard;
    @BindView(R.id.merchant_detail_rating)
    RatingBar mRating;
    @BindView(R.id.merchant_detail_rating_text)
    TextView mRatingTxt;

    @BindView(R.id.merchant_detail_opening_hours_row)
    LinearLayout mOpenStatusRow;
    @BindView(R.id.merchant_detail_opening_hours_details)
    LinearLayout mOpenHoursContainer;
    @BindView(R.id.merchant_detail_food_types_row)
    LinearLayout mFoodRow;
    @BindView(R.id.merchant_detail_food_types_container)
    FlowLayout mFoodContainer;
    @BindView(R.id.merchant_detail_payment_row)
    LinearLayout mPaymentRow;
    @BindView(R.id.merchant_detail_payment)
    TextView mPaymentTxt;
    @BindView(R.id.merchant_detail_phone_txt)
    TextView mPhoneTxt;

    @BindView(R.id.merchant_detail_direction_row)
    LinearLayout mDirectionRow;
    @BindView(R.id.merchant_detail_website_row)
    LinearLayout mWebRow;
    @BindView(R.id.merchant_detail_web_txt)
    TextView mWebTxt;
    @BindView(R.id.merchant_detail_email_row)
    LinearLayout mEmailRow;
    @BindView(R.id.merchant_detail_email)
    TextView mEmailTxt;

    @BindView(R.id.merchant_detail_website_row_content)
    LinearLayout mUrlsContent;

    // Reco section
    @BindView(R.id.merchant_detail_curator_notes)
    CardView mRecoCard;
    @BindView(R.id.merchant_detail_curator_name)
    TextView mCuratorName;
    @BindView(R.id.merchant_detail_review_pager)
    ViewPager mViewPager;
    @BindView(R.id.merchant_detail_review_tabs)
    TabLayout mTabs;
    /**
     * Shown and given the merchant only when the merchant offers reservations.
     */
    @BindView(R.id.merchant_detail_reservation_picker)
    ReservationPicker reservationPicker;
    @BindView(R.id.merchant_detail_reviews_more_btn)
    Button mAllReviewBtn;
    /**
     * Revealed by the first review tab that gets added.
     */
    @BindView(R.id.merchant_detail_reviews)
    CardView mReviewCard;
    @BindView(R.id.merchant_detail_review_image)
    ImageView mReviewImg;
    @BindView(R.id.merchant_detail_curator_img)
    ImageView mCuratorImg;
    @BindView(R.id.merchant_detail_curator_playlist_name)
    TextView mRecoTitle;
    @BindView(R.id.merchant_detail_curator_playlist_desc)
    TextView mRecoContent;
    @BindView(R.id.merchant_detail_curator_more_btn)
    Button mAllRecoBtn;
    @BindView(R.id.merchant_detail_menu_btn)
    AppCompatButton mMenuBtn;
    @BindView(R.id.merchant_detail_order_btn)
    AppCompatButton mOrderBtn;
    /**
     * Hidden when the merchant has neither menu, booking nor ordering, leaving the main button as
     * a plain call button.
     */
    @BindView(R.id.merchant_detail_callto_action_row)
    LinearLayout mCallToActionRow;
    /**
     * The always-present main button; setupStaticButton gives it a call, reserve or order label
     * and action depending on what the merchant offers.
     */
    @BindView(R.id.merchant_detail_book_btn)
    AppCompatButton mStaticBtn;
    /**
     * Separators under the hours, cuisine and payment rows; each is hidden together with its row
     * when that row has no content.
     */
    @BindView(R.id.merchant_detail_separator_1)
    View mSeparator1;
    @BindView(R.id.merchant_detail_separator_2)
    View mSeparator2;
    @BindView(R.id.merchant_detail_separator_3)
    View mSeparator3;
    @BindView(R.id.merchant_detail_curator_more_separator)
    View mAllRecoBtnSep;

    @BindView(R.id.appbar)
    AppBarLayout mAppBar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapse;
    @BindView(R.id.backdrop)
    ImageView mBackDrop;
    @BindView(R.id.merchant_detail_photo_count)
    TextView mPhotoCount;

    @BindView(R.id.merchant_detail_btn_sep1)
    View mBtnSep1;
    @BindView(R.id.merchant_detail_social_separator_1)
    View mSocialSeparator1;
    @BindView(R.id.merchant_detail_social_separator_2)
    View mSocialSeparator2;

    @BindView(R.id.merchant_detail_social_row)
    LinearLayout mSocialRow;
    @BindView(R.id.map_container)
    View mMapContainer;


    /**
     * Applied to the image pager and to each image page in setupImages, so it must be set before
     * display().
     */
    private View.OnClickListener headerOnClick;

    /**
     * Created in display(); review callbacks append tabs to it, and loadReviews fetches only while
     * it holds no tabs.
     */
    private IconTabAdapter mReviewsPagerAdapter;
    private Unbinder mUnbinder;
    /**
     * Filled when TripAdvisor reviews arrive; showAllReviews opens it when a tab other than the
     * first one is selected.
     */
    private String mTripAdvisorUrl;
    /**
     * A single empty state set matches every view state, so the favorite button is tinted yellow
     * whatever its state.
     */
    private ColorStateList mFabColor;
    /**
     * Shared by every branch that labels the main button as a reservation.
     */
    private View.OnClickListener mOnReserve = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            IntentLauncher.startBookingForMerchant(context, merchant, false);
        }
    };

    /**
     * Only binds views and stores collaborators; nothing is shown until display() is called.
     */
    public MerchantDetailPresenter(AppCompatActivity context, View view, DslMerchant merchant, FragmentManager fragmentManager, PresenterListener listener) {
        this.merchant = merchant;
        mFragmentManager = fragmentManager;
        this.context = context;
        this.mPresenterListener = listener;
        // Must run before any @BindView field is read, since ButterKnife assigns them here from
        // the given view.
        mUnbinder = ButterKnife.bind(this, view);
        // The empty state array acts as a match-all, so this list yields yellow in every state.
        mFabColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{ContextCompat.getColor(context, R.color.yellow)});
    }

    /**
     * True while the collapsed title is blank, that is before the app bar first collapses fully or
     * after it expands again.
     */
    public boolean isTitleHidden() {
        return !isShow;
    }

    /**
     * Releases the ButterKnife bindings; the asynchronous callbacks below test mRecoCard and
     * mReviewCard for null before touching them.
     */
    public void unbind() {
        mUnbinder.unbind();
    }

    /**
     * Fills every section of the screen from the current merchant, then starts the asynchronous
     * review and playlist loads.
     */
    public void display() {
        // Does nothing for a null merchant, a finishing activity, or a missing or destroyed
        // fragment manager, so no view is touched late in the lifecycle.
        if (merchant != null && !context.isFinishing() && (mFragmentManager != null && !mFragmentManager.isDestroyed())) {
            mRoot.setVisibility(View.VISIBLE);
            // Uses whatever listener setFabClickListener stored before this call; a later call to
            // that setter is not applied until display() runs again.
            fabLike.setOnClickListener(mFabClickListener);
            trackView(fabLike, "fab_favorite");
            trackView(mAllReviewBtn, "review_button");
            showFab();
            setupToolbar();
            mMerchantMenuContext = new MerchantPageContextBuilder("click_merchant_share", this, merchant);
            mMerchantName.setText(merchant.getBusinessName());
            // A long press copies the address row text to the clipboard as plain text and confirms
            // it with a snackbar; returning true consumes the press so no click follows.
            mDirectionRow.setOnLongClickListener(v -> {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Address", mAddressRow1.getText());
                clipboard.setPrimaryClip(clip);
                Snackbar.make(v, R.string.address_copied_clipboard, Snackbar.LENGTH_SHORT).show();
                return true;
            });
            // Navigation is wired only when the merchant has coordinates; without them a tap on
            // the direction row does nothing.
            if (merchant.getLatLng() != null)
                mDirectionRow.setOnClickListener(v -> {
                            // Nothing happens on tap unless the maps app is installed, because the
                            // intent below is pinned to that app's package.
                            if (DineUtils.isGoogleMapsInstalled(v.getContext())) {
                                LatLng latLng = merchant.getLatLng();
                                String mode = "d";
                                // Driving mode is the default and walking is chosen when the
                                // user's nearby location is under 500 m away, so 320 m gives "w"
                                // while 1,200 m keeps "d".
                                if (DineUtils.distanceMeters(UserPreferences.getUserNearbyLatLng(), latLng) < 500) {
                                    mode = "w";
                                }
                                // Locale.US forces a decimal point in the coordinates, so a device
                                // locale that writes commas cannot break the query string.
                                Uri navigation = Uri.parse(String.format(Locale.US, "google.navigation:q=%f,%f&mode=%s", latLng.latitude, latLng.longitude, mode));
                                Intent navigationIntent = new Intent(Intent.ACTION_VIEW, navigation);
                                navigationIntent.setPackage("com.google.android.apps.maps");
                                context.startActivity(navigationIntent);
                            }
                        }
                );
            DslAddress address = merchant.getAddress();
            // The address row keeps its layout visibility when the display line is empty.
            if (address.getDisplayLine().length() > 0) {
                this.mAddressRow1.setText(address.getDisplayLine());
                this.mAddressRow1.setTypeface(null, Typeface.BOLD);
                this.mAddressRow1.setVisibility(View.VISIBLE);
            }
            // An empty string stands for "no primary phone" here; it drives both this row and the
            // info card check below.
            String primaryPhone = DineUtils.findPhoneNumberByType("Primary", merchant.getPhones());
            if (!primaryPhone.isEmpty()) {
                mPhoneRow.setOnClickListener(IntentLauncher.dialPhoneListener(primaryPhone));
                mPhoneTxt.setText(primaryPhone);
                mPhoneRow.setVisibility(View.VISIBLE);
                trackView(mPhoneTxt, "merchant_detail_phone_txt");
            } else {
                mPhoneRow.setVisibility(View.GONE);
            }
            // Set before setupOpenStatus, which may replace this text with the always-open label
            // while filling the hours.
            mOpenNowTxt.setText(this.getOpenStatusText());
            boolean openHoursVisible = setupOpenStatus();
            boolean foodTypesVisible = setupCuisineTypes();
            boolean paymentVisible = setupPayment();
            // The info card disappears only when all four of its rows are without content; any one
            // row keeps it visible.
            if (primaryPhone.isEmpty() && !openHoursVisible && !foodTypesVisible && !paymentVisible) {
                mCardInfo.setVisibility(View.GONE);
            }
            // The order of these calls matters only for the views each one owns; setupUrls decides
            // the web card and setupRating adjusts the open-now text alignment.
            setupUrls();
            setupActionButtons();
            setupRating();
            updateFavoriteIcon();
            setupImages();
            setupMap();
            // A fresh adapter on every display(), so loadReviews sees zero tabs and fetches again.
            mReviewsPagerAdapter = new IconTabAdapter(context, mFragmentManager);
            mViewPager.setAdapter(mReviewsPagerAdapter);
            // Page changes in the review pager are reported through the analytics listener, and
            // the tabs mirror the pager's titles.
            mViewPager.addOnPageChangeListener(new AnalyticsViewPagerChangeListener(mViewPager));
            mTabs.setupWithViewPager(mViewPager);
            // Both loads return immediately; their callbacks fill the review and recommendation
            // cards after display() has finished.
            loadReviews();
            loadPlaylists();
            if (merchant.hasReservation()) {
                reservationPicker.setVisibility(View.VISIBLE);
                reservationPicker.setMerchant(merchant);
            } else {
                reservationPicker.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fetches the playlists that feature this merchant and fills the recommendation card from the
     * first one.
     */
    private void loadPlaylists() {
        DslWebService.getInstance().searchMerchantPlaylists(merchant.getMerchantId(), new SafeCallback(this) {
            @Override
            public void onSuccess(Object result) {
                // The untyped result is cast to a search response, so a different response type
                // would fail here with a ClassCastException.
                handlePlaylists((DslSearchResponse) result);
            }

            public void handlePlaylists(DslSearchResponse<DslMerchantPlaylist> playlistResponse) {
                // Lets the SafeCallback base handle the result before this card is filled.
                super.onSuccess(playlistResponse);
                // Only the first search result's playlists are read; other results are ignored.
                List<DslMerchantPlaylist> merchantPlaylists = playlistResponse.getFirstSearchResult().getPlaylists();
                // The null check covers a result that arrives after unbind() has cleared the
                // views.
                if (!merchantPlaylists.isEmpty() && mRecoCard != null) {
                    mRecoCard.setVisibility(View.VISIBLE);
                    DslMerchantPlaylist firstPlaylist = merchantPlaylists.get(0);
                    // The playlist's own content list is filtered in place, so only the entry for
                    // this merchant remains and get(0) below reads its description.
                    List<DslMerchantContainer> merchantContents = merchantPlaylists.get(0).getMerchantContents();
                    CollectionUtils.filter(merchantContents, input -> input.getMerchant().getMerchantId().equals(MerchantDetailPresenter.this.merchant.getMerchantId()));
                    String currentLocate = DineApp.getLangCode();
                    mRecoTitle.setText(firstPlaylist.getName(currentLocate));
                    mRecoContent.setText(merchantContents.get(0).getDescriptions(DineApp.getLangCode()));
                    // Joins the localized "recommended by" label and the author's name with one
                    // space.
                    mCuratorName.setText(String.format("%s %s", getString(R.string.merchant_recommendation_by), firstPlaylist.getAuthor().getName(currentLocate)));
                    Picasso.with(mCuratorImg.getContext())
                            .load(firstPlaylist.getAuthor().getImage().getUrl())
                            .centerCrop()
                            .fit()
                            .into(mCuratorImg);
                    // The "all recommendations" button and its separator appear only when there
                    // are at least two playlists, for example two playlists show them and one
                    // hides them.
                    mAllRecoBtn.setVisibility(merchantPlaylists.size() > 1 ? View.VISIBLE : View.GONE);
                    mAllRecoBtnSep.setVisibility(merchantPlaylists.size() > 1 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Loads the merchant's own reviews and, if there are any, a few TripAdvisor reviews, each
     * becoming a tab in the review pager.
     */
    private void loadReviews() {
        if (!context.isFinishing() && (mFragmentManager != null && !mFragmentManager.isDestroyed())) {
            // Skips the fetch when tabs already exist, so a repeated call on the same adapter does
            // not add duplicate tabs.
            if (mReviewsPagerAdapter.getCount() == 0) {
                DslWebService.getInstance().lookupRatingReviews(merchant.getMerchantId(), new SafeCallback(this) {
                    @Override
                    public void onSuccess(Object result) {
                        handleRatings((DslLookupResponse) result);
                    }

                    // Only the first lookup result's ratings are used; the YP tab is added before
                    // the TripAdvisor request starts, so it is always at index 0.
                    public void handleRatings(DslLookupResponse response) {
                        super.onSuccess(response);
                        if (response != null) {
                            List<DslLookupResult> reviewResult = (List<DslLookupResult>) response.getLookupResult();
                            if (!reviewResult.isEmpty()) {
                                List<DslRating> ratings = reviewResult.get(0).getRatings();
                                if (!ratings.isEmpty()) {
                                    showYpReviews(ratings);
                                    // The TripAdvisor request is made only after the merchant's
                                    // own ratings turned out non-empty; without them neither tab
                                    // appears.
                                    LocWebService.getInstance().getAllTripAdvisorReviews(merchant.getMerchantId(), 0, 100, new LocWebService.ResponseHandler2() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            handleTripAdvisorResponse((DineTripAdvisorReviewList) result);
                                        }

                                        // A failed TripAdvisor request is ignored, leaving only
                                        // the first tab.
                                        @Override
                                        public void onFailure(Throwable error) {

                                        }

                                        public void handleTripAdvisorResponse(DineTripAdvisorReviewList result) {
                                            List<DineTripAdvisorReview> reviewList = result.getData().getReviews();
                                            // Reviews with null or empty text are removed in place
                                            // before counting, so they never take one of the three
                                            // slots.
                                            CollectionUtils.filter(reviewList, input -> input.getContent() != null && !input.getContent().isEmpty());
                                            if (!reviewList.isEmpty()) {
                                                mTripAdvisorUrl = result.getData().getTripAdvisorUrl();
                                                // Caps the list at three reviews: five usable
                                                // reviews give three and two give two.
                                                int max = 3;
                                                if (reviewList.size() < 3)
                                                    max = reviewList.size();
                                                showTripAdvisorReviews(reviewList.subList(0, max));
                                            }
                                        }
                                    });
                                }
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Appends the TripAdvisor tab, copying the sublist into a new ArrayList before handing it to
     * the fragment.
     */
    private void showTripAdvisorReviews(List<DineTripAdvisorReview> list) {
        // Checked again here because the callback may arrive after the screen was torn down or the
        // views were unbound.
        if (context != null && !mFragmentManager.isDestroyed() && mReviewCard != null) {
            mReviewCard.setVisibility(View.VISIBLE);
            mReviewsPagerAdapter.addFragment(TripAdvisorReviewsFragment.newInstance(merchant.getMerchantId(), new ArrayList<>(list)), getString(R.string.tripadvisor_reviews), -1);
            mReviewsPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends the tab for the merchant's own ratings, which loadReviews adds first.
     */
    private void showYpReviews(List<DslRating> review) {
        if (mReviewCard != null) {
            mReviewCard.setVisibility(View.VISIBLE);
            mReviewsPagerAdapter.addFragment(MerchantReviewsFragment.newInstance(merchant.getMerchantId(), new ArrayList<>(review)), getString(R.string.yp_reviews), -1);
            mReviewsPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the full recommendations screen for this merchant, passing its id and name as extras.
     */
    @OnClick(R.id.merchant_detail_curator_more_btn)
    public void showAllRecommendations() {
        Intent intent = new Intent(context, MerchantRecommendationsActivity.class);
        intent.putExtra("merchant_id", merchant.getMerchantId());
        intent.putExtra("merchant_name", merchant.getBusinessName());
        context.startActivity(intent);
    }

    /**
     * Opens the in-app reviews screen when the first tab is selected and its title contains "YP";
     * any other selection opens the stored TripAdvisor page in a Custom Tab tinted yellow.
     */
    @OnClick(R.id.merchant_detail_reviews_more_btn)
    public void showAllReviews() {
        if (mViewPager.getCurrentItem() == 0 && mViewPager.getAdapter().getPageTitle(mViewPager.getCurrentItem()).toString().contains("YP")) {
            Intent intent = new Intent(context, MerchantReviewsActivity.class)
                    .putExtra("merchant_id", merchant.getMerchantId())
                    .putExtra("merchant_name", merchant.getBusinessName());
            context.startActivity(intent);
        } else {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.yellow));
            CustomTabsIntent customTab = builder.build();
            customTab.launchUrl(context, Uri.parse(mTripAdvisorUrl));
        }
    }

    /**
     * Styles the toolbar icons, registers for app bar offsets, blanks the collapsed title and
     * connects the share menu and the back navigation.
     */
    private void setupToolbar() {
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        DineUtils.styleToolbarIcons(context, mToolbar, R.color.primaryLight, true);
        mAppBar.addOnOffsetChangedListener(this);
        // A single space keeps the collapsed title blank until onOffsetChanged swaps in the
        // merchant name.
        mCollapse.setTitle(" ");
        mCollapse.setCollapsedTitleTextColor(ContextCompat.getColor(context, R.color.primaryLight));
        // The menu is inflated only when the toolbar has no items yet, so calling display() again
        // does not duplicate the share entry.
        if (mToolbar.getMenu() == null || mToolbar.getMenu().size() == 0) {
            mToolbar.inflateMenu(R.menu.menu_merchant_detail);
            mToolbar.setOnMenuItemClickListener(this);
        }

        // The back arrow only notifies the listener; closing the screen is left to it.
        mToolbar.setNavigationOnClickListener(v -> {
            if (mPresenterListener != null)
                mPresenterListener.onClose();
        });
    }

    /**
     * Called on every app bar move; it shows the merchant name only while the bar is fully
     * collapsed.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The work is posted to the UI thread because it changes toolbar titles and icons.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCollapse != null) {
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // The app bar is fully collapsed only when the offset equals minus the total
                    // scroll range. For example, a range of 300 and an offset of -300 give 0, so
                    // the merchant name appears. Each change is made once, guarded by isShow: the
                    // offset is dispatched on every layout, and a title set again lays out again.
                    if (scrollRange + verticalOffset == 0 && !isShow) {
                        mCollapse.setTitle(merchant.getBusinessName());
                        mToolbar.setTitle(merchant.getBusinessName());
                        isShow = true;
                    } else if (scrollRange + verticalOffset != 0 && isShow) {
                        mCollapse.setTitle(" ");
                        mToolbar.setTitle(" ");
                        isShow = false;
                    }
                    // While the placeholder backdrop is shown, the toolbar icons are restyled on
                    // every offset change.
                    if (mBackDrop.getVisibility() == View.VISIBLE) {
                        DineUtils.styleToolbarIcons(context, mToolbar, R.color.primaryLight, true);
                    }
                }
            }
        });
    }

    /**
     * Configures the embedded map as a static preview of the merchant's location, or hides its
     * container when the merchant has no centroid.
     */
    private void setupMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) mFragmentManager.findFragmentById(R.id.merchant_detail_map);
        // Tracking is registered before the centroid check, so the container is tracked even when
        // it ends up hidden.
        trackView(mMapContainer, "map_container");
        if (!merchant.getCentroid().isEmpty()) {
            if (mapFragment != null) {
                mapFragment.getMapAsync(googleMap -> {
                    LatLng position = merchant.getLatLng();
                    // Gestures and zoom controls are turned off so the map only reacts to taps,
                    // which open the full maps view for the merchant.
                    googleMap.getUiSettings().setAllGesturesEnabled(false);
                    googleMap.getUiSettings().setZoomControlsEnabled(false);
                    // Zoom level 14 centres the camera on the merchant's position before the pin
                    // is added.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14f));
                    googleMap.setOnMapClickListener(latLng -> IntentLauncher.openMapsForMerchant(context, merchant));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(position)
                            .title(merchant.getBusinessName())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                    googleMap.addMarker(markerOptions);
                });
            }
        } else {
            mMapContainer.setVisibility(View.GONE);
        }
    }

    private void setupImages() {
        // Works on a copy of the merchant's image list, so the filtering below leaves the
        // merchant's own list untouched.
        List<DslImage> imageList = new ArrayList<>(this.merchant.getImages());
        // The first pass keeps non-logo images from the two listed sources in the app's language or
        // in none.
        // If none survive, the fallback keeps any image in the app's language. If still none, a
        // random placeholder backdrop is shown.
        CollectionUtils.filter(imageList,
                image -> {
                    String resourceType = image.getSource();
                    String imageTypes = image.getType();
                    boolean isSourceVerified = (resourceType.equalsIgnoreCase("CONTENTR") || resourceType.equalsIgnoreCase("yellow_pages")) && (image.getLanguageCode().isEmpty() || image.getLanguageCode().equalsIgnoreCase(DineApp.getLangCode()));
                    return !imageTypes.equalsIgnoreCase("PLACEMENT_LOGO") && isSourceVerified;
                });
        // The fallback starts again from the merchant's full image list, not from the emptied
        // first-pass list.
        if (imageList.isEmpty()) {
            imageList = new ArrayList<>(merchant.getImages());
            CollectionUtils.filter(imageList, input -> input.getLanguageCode().equalsIgnoreCase(DineApp.getLangCode()));
        }
        if (imageList.isEmpty()) {
            mBackDrop.setImageResource(DineUtils.getRandomLargePlaceholder());
            mBackDrop.setVisibility(View.VISIBLE);
            mPhotoCount.setVisibility(View.GONE);
            mImagePager.setVisibility(View.GONE);
        } else {
            mBackDrop.setVisibility(View.GONE);
            mImagePager.setOnClickListener(headerOnClick);
            mImagePager.setVisibility(View.VISIBLE);
            // The photo counter is hidden for a single image and shown for two or more.
            mPhotoCount.setVisibility(imageList.size() == 1 ? View.GONE : View.VISIBLE);
            mImagePager.setAdapter(new MerchantImagePagerAdapter(imageList, headerOnClick));
            // Captured by the listener so every page change shows the same total.
            final int size = imageList.size();
            mImagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Pages are zero-based, so selecting index 2 of 5 shows 3 and 5 through the
                    // photo count format.
                    mPhotoCount.setText(String.format(getString(R.string.photo_count_format), position + 1, size));
                }
            });
            mImagePager.setCurrentItem(0);
            // Sets the counter for the first page here, since the listener only updates it on
            // later page selections.
            mPhotoCount.setText(String.format(getString(R.string.photo_count_format), 1, imageList.size()));
        }
    }

    /**
     * Chooses which call-to-action buttons to show from whether the merchant has a menu, booking
     * and online ordering; the main button is always set up.
     */
    private void setupActionButtons() {
        ColorStateList buttonStaticTintList = new ColorStateList(new int[][]{new int[]{}}, new int[]{ContextCompat.getColor(context, R.color.primaryLight)});
        ViewCompat.setBackgroundTintList(mStaticBtn, buttonStaticTintList);
        // Each flag is computed once here and then matched against the combinations below.
        boolean hasMenu = DineUtils.findBusinessDetails(HAS_MENU, merchant.getBusinessDetails()).isValue(),
                hasBooking = DineUtils.hasBookingService(merchant),
                hasOrdering = DineUtils.hasOnlineOrdering(merchant),
                hasPickup = DineUtils.hasPickup(merchant);

        // With none of the three services, only the main button remains, set to call the primary
        // phone, and the secondary row is hidden.
        if (!hasMenu && !hasBooking && !hasOrdering) {
            setupStaticButton(R.string.call_restaurant_short, IntentLauncher.dialPhoneListener(DineUtils.findPhoneNumberByType("Primary", merchant.getPhones())), "merchant_detail_call_btn");
            mCallToActionRow.setVisibility(View.GONE);
        } else if (hasMenu && !hasBooking && !hasOrdering) {
            setupMenuButton();
            setupStaticButton(R.string.call_restaurant_short, IntentLauncher.dialPhoneListener(DineUtils.findPhoneNumberByType("Primary", merchant.getPhones())), "merchant_detail_call_btn");
        } else if (hasBooking && !hasMenu && !hasOrdering) {
            // Booking alone gives a call button plus a main button that reserves.
            setupCallButton();
            setupStaticButton(R.string.reserve, mOnReserve, "merchant_detail_call_btn");
        } else if (hasOrdering && !hasMenu && !hasBooking) {
            setupCallButton();
            setupStaticButton(R.string.order, IntentLauncher.createOrderOnlineListener(merchant), "merchant_detail_order_btn");
        } else if (hasOrdering && hasMenu && !hasBooking) {
            setupCallButton();
            setupMenuButton();
            setupStaticButton(R.string.order, IntentLauncher.createOrderOnlineListener(merchant), "merchant_detail_order_btn");
        } else if (hasMenu && hasBooking && !hasOrdering) {
            setupCallButton();
            setupMenuButton();
            setupStaticButton(R.string.reserve, mOnReserve, "merchant_detail_book_btn");
        } else {
            setupCallButton();
            setupMenuButton();
            setupOrderButton();
            setupStaticButton(R.string.reserve, mOnReserve, "merchant_detail_book_btn");
        }
    }

    /**
     * Gives the main button its label, tracking id and click action; the tint is set once in
     * setupActionButtons.
     */
    private void setupStaticButton(int textRes, View.OnClickListener listener, String analyticsId) {
        mStaticBtn.setText(textRes);
        trackView(mStaticBtn, analyticsId);
        mStaticBtn.setOnClickListener(listener);
    }

    /**
     * Tints the order button white, wires it to online ordering and reveals it along with its
     * separator.
     */
    private void setupOrderButton() {
        ViewCompat.setBackgroundTintList(mOrderBtn, new ColorStateList(new int[][]{new int[]{}}, new int[]{ContextCompat.getColor(context, R.color.white)}));
        trackView(mOrderBtn, "merchant_detail_order_btn");
        mOrderBtn.setOnClickListener(IntentLauncher.createOrderOnlineListener(merchant));
        mOrderBtn.setVisibility(View.VISIBLE);
        mBtnSep1.setVisibility(View.VISIBLE);
    }

    /**
     * Tints the menu button white, wires it through IntentLauncher and reveals it.
     */
    private void setupMenuButton() {
        ViewCompat.setBackgroundTintList(mMenuBtn, new ColorStateList(new int[][]{new int[]{}}, new int[]{ContextCompat.getColor(context, R.color.white)}));
        trackView(mMenuBtn, "merchant_detail_menu_btn");
        mMenuBtn.setOnClickListener(IntentLauncher.createOrderListener(merchant, false));
        mMenuBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Reveals the call button and wires it to dial the merchant's primary phone.
     */
    private void setupCallButton() {
        mCallBtn.setVisibility(View.VISIBLE);
        String phone = DineUtils.findPhoneNumberByType("Primary", merchant.getPhones());
        trackView(mCallBtn, "merchant_detail_call_btn");
        mCallBtn.setOnClickListener(IntentLauncher.dialPhoneListener(phone));
        this.mCallBtn.setVisibility(View.VISIBLE);
    }

    @BindView(R.id.merchant_detail_call_btn)
    AppCompatButton mCallBtn;

    /**
     * Forwards the booking options click to the listener when one is set.
     */
    @OnClick(R.id.merchant_detail_booking_options)
    public void onBookBtnClick() {
        if (mPresenterListener != null) {
            mPresenterListener.onBook();
        }
    }


    /**
     * Builds the maps listener with "BOTH" and invokes it straight away with the clicked view.
     */
    @OnClick(R.id.merchant_detail_order_options)
    public void onOrderBtnClick(View view) {
        IntentLauncher.createMapsListener(merchant, "BOTH").onClick(view);
    }

    /**
     * Registers the view with Ams under the given id, building a new MerchantPageContextBuilder
     * for the current merchant on each call.
     */
    private void trackView(View view, String id) {
        Ams.get().addView(view, new MerchantPageContextBuilder(id, context, merchant));
    }

    /**
     * Returns true only when opening intervals exist and are non-empty. Empty intervals hide the
     * hours row and its separator; null intervals leave both as laid out and still return false.
     */
    private boolean setupOpenStatus() {
        boolean test = false;
        List<DslOpenHourInterval> openingIntervals = merchant.getBusinessHours().getOpeningIntervals();
        if (openingIntervals != null) {
            if (!openingIntervals.isEmpty()) {
                populateOpeningHours(openingIntervals);
                this.mOpenStatusRow.setVisibility(View.VISIBLE);
                test = true;
            } else {
                mOpenStatusRow.setVisibility(View.GONE);
                mSeparator1.setVisibility(View.GONE);
            }
        }
        return test;
    }

    /**
     * Rebuilds the hours list as one row per opening interval, ordered from day 1 to day 7, with
     * today's rows in bold.
     */
    private void populateOpeningHours(List<DslOpenHourInterval> openingIntervals) {
        // Clearing first keeps repeated calls from stacking rows.
        mOpenHoursContainer.removeAllViews();
        // For always-open merchants only the always-open text is set and no rows are added.
        if (merchant.getBusinessHours().isAlwaysOpen()) {
            this.mOpenNowTxt.setText(R.string.always_open);
        } else {
            HashMap<Integer, List<Interval>> openHoursMap = DineDateUtils.buildOpenHoursMap(openingIntervals);
            DateTimeFormatter formatter = DineDateUtils.getTimeFormatter();
            // Joda numbers weekdays from 1 for Monday to 7 for Sunday, matching both the map keys
            // read by the loop and day.get() below.
            int currentDay = DateTime.now().getDayOfWeek();
            // Starts empty so the first row always shows its day name; it is carried across days
            // so consecutive rows for the same day share one label.
            String previousDay = "";

            for (int i = 1; i <= 7; i++) {
                List<Interval> intervalList = openHoursMap.get(i);
                if (intervalList != null) {
                    for (Interval interval : intervalList) {
                        LinearLayout row = (LinearLayout) View.inflate(context, R.layout.merchant_openhours_row, null);
                        DateTime start = interval.getStart();
                        DateTime.Property day = start.dayOfWeek();
                        TextView dayView = row.findViewById(R.id.day);
                        dayView.setText(day.getAsText());
                        // A day with two intervals shows its name once: Monday 11:00–14:00 and
                        // 17:00–22:00 give "Monday 11:00 14:00" and then a blank label with "17:00
                        // 22:00".
                        if (previousDay.equalsIgnoreCase(day.getAsText())) {
                            dayView.setText("");
                        }
                        previousDay = day.getAsText();
                        TextView openAt = row.findViewById(R.id.openAt);
                        openAt.setText(start.toString(formatter));
                        TextView closeAt = row.findViewById(R.id.closeAt);
                        closeAt.setText(interval.getEnd().toString(formatter));
                        // The bold comparison uses the weekday of the interval's start, not the
                        // map key the loop is on.
                        if (day.get() == currentDay) {
                            dayView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                            openAt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                            closeAt.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        }
                        mOpenHoursContainer.addView(row);
                    }
                }
            }

        }
    }

    /**
     * Shows the cuisine labels of the merchant as pills and returns whether the row was made
     * visible.
     */
    private boolean setupCuisineTypes() {
        boolean test;
        DslBusinessDetails businessDetails = DineUtils.findBusinessDetails("CUISINE_TYPE", merchant.getBusinessDetails());
        List<DslLocalizedString> cuisineDescriptions = new ArrayList<>();
        // Gathers labels from every cuisine code in every language into one list.
        for (DslBusinessCode businessCode : businessDetails.getCodes()) {
            cuisineDescriptions.addAll(businessCode.getLabels());
        }
        // Visibility depends on the count of labels in all languages, while the loop below adds a
        // pill only for labels in the app's language.
        if (cuisineDescriptions.size() > 0) {
            mFoodRow.setVisibility(View.VISIBLE);
            mFoodContainer.removeAllViews();
            for (DslLocalizedString businessCodeLabel : cuisineDescriptions) {
                if (businessCodeLabel.getLanguageCode().equalsIgnoreCase(DineApp.getLangCode())) {
                    TextView textView = new TextView(this.context);
                    // -2 is WRAP_CONTENT in both directions; the spacing and padding values are
                    // raw pixels.
                    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(-2, -2);
                    params.horizontalSpacing = 16;
                    textView.setLayoutParams(params);
                    textView.setPadding(32, 8, 32, 8);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.darkestGrey));
                    textView.setText(businessCodeLabel.getText());
                    textView.setBackgroundResource(R.drawable.pill);
                    this.mFoodContainer.addView(textView);
                }
            }
            test = true;
        } else {
            mSeparator2.setVisibility(View.GONE);
            mFoodRow.setVisibility(View.GONE);
            test = false;
        }
        return test;
    }

    /**
     * Shows the merchant's payment methods as one comma-separated line and returns whether the row
     * is visible.
     */
    private boolean setupPayment() {
        List<DslBusinessDetails> businessDetailsList = merchant.getBusinessDetails();
        if (!businessDetailsList.isEmpty()) {
            List<DslBusinessCode> businessCodeList = DineUtils.findBusinessCodes("PAYMENT_METHOD", businessDetailsList);
            if (!businessCodeList.isEmpty()) {
                String type, description;
                StringBuilder stringBuilder = new StringBuilder();
                for (DslBusinessCode businessCode : businessCodeList) {
                    description = businessCode.getLabel(DineApp.getLangCode());
                    // A label is skipped when its text already occurs anywhere in the line, so
                    // exact repeats and labels contained in earlier ones are both left out, for
                    // example "Visa" after "Visa Debit".
                    if (stringBuilder.indexOf(description) == -1) {
                        stringBuilder.append(description);
                        stringBuilder.append(", ");
                    }
                }
                if (stringBuilder.length() > 0) {
                    // Strips the trailing ", ", so "Cash, Visa, " becomes "Cash, Visa".
                    type = stringBuilder.substring(0, stringBuilder.length() - 2);
                    if (type.length() != 0) {
                        mPaymentRow.setVisibility(View.VISIBLE);
                        mPaymentTxt.setText(type);
                        return true;
                    }
                }
            }
        }
        // Reached when there are no business details, no payment codes or no appended label; the
        // row and its separator are hidden.
        mPaymentRow.setVisibility(View.GONE);
        mSeparator3.setVisibility(View.GONE);
        return false;
    }

    /**
     * Fills the web card: the main website row, the first email address and a row of social icons,
     * then hides the card or separators that end up empty.
     */
    private void setupUrls() {
        List<DslUrls> urlsList = merchant.getUrls();
        mUrlsContent.removeAllViews();
        String imageUrl;
        List<DslUrls> addedUrls = new ArrayList<DslUrls>();

        // Despite its name, this variable holds the main website's text.
        imageUrl = DineUtils.findUrlText("MAIN_WEBSITE", urlsList);
        if (imageUrl != null) {
            mWebTxt.setText(imageUrl);
            mWebRow.setVisibility(View.VISIBLE);
            trackView(this.mWebTxt, "merchant_detail_web_txt");
        } else {
            mWebRow.setVisibility(View.GONE);
            mSocialSeparator1.setVisibility(View.GONE);
        }

        List<DslEmail> emails = merchant.getEmails();

        if (!emails.isEmpty()) {
            mEmailTxt.setText(emails.get(0).getText());
            this.mEmailRow.setVisibility(View.VISIBLE);
            trackView(mEmailTxt, "merchant_detail_email");
        } else {
            mEmailRow.setVisibility(View.GONE);
            mSocialSeparator2.setVisibility(View.GONE);
        }

        // Converts 24 dp to pixels for the icon size, for example 48 px on a display with density
        // 2.0.
        int size = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        mUrlsContent.getContext().getResources().getDisplayMetrics());
        ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.yellow));
        for (int i = 0; i < urlsList.size(); i++) {
            ImageView imageView;
            DslUrls dslUrl = urlsList.get(i);
            String type = dslUrl.getType();
            // A link is kept only when its language matches the app's, it is neither an MSP nor a
            // YPCA_MERCHANT_PAGE type, and no equal link was kept earlier; the MSP test ignores
            // case while the page test does not.
            boolean langCheck = dslUrl.getLanguageCode().equalsIgnoreCase(DineApp.getLangCode());
            boolean isMsp = dslUrl.getType().equalsIgnoreCase("MSP"), isYpcaPage = type.equals("YPCA_MERCHANT_PAGE");
            if (langCheck && !isMsp && !addedUrls.contains(dslUrl) && !isYpcaPage) {
                addedUrls.add(dslUrl);
                imageView = new ImageView(context);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                // The icon depends on both the type and a word in the link text; a link that
                // matches no case is skipped by continue and adds no icon.
                if (type.equalsIgnoreCase("facebook_page")) {
                    Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.social_facebook));
                    DrawableCompat.setTintList(drawable, colorStateList);
                    imageView.setImageDrawable(drawable);
                } else if ((type.equalsIgnoreCase("OTHER_WEBSITE") || type.equalsIgnoreCase("OTHER_SOCIAL_PAGE")) && dslUrl.getText().contains("instagram")) {
                    Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.social_instagram));
                    DrawableCompat.setTintList(drawable, colorStateList);
                    imageView.setImageDrawable(drawable);
                } else if (type.equalsIgnoreCase("TWITTER_PAGE") && dslUrl.getText().contains("twitter")) {
                    Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.social_twitter));
                    DrawableCompat.setTintList(drawable, colorStateList);
                    imageView.setImageDrawable(drawable);
                } else if (type.equalsIgnoreCase("OTHER_SOCIAL_PAGE") && dslUrl.getText().contains("vimeo")) {
                    Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.vimeo_black_48dp));
                    DrawableCompat.setTintList(drawable, colorStateList);
                    imageView.setImageDrawable(drawable);
                } else if (type.equalsIgnoreCase("OTHER_SOCIAL_PAGE") && dslUrl.getText().contains("pinterest")) {
                    Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.pinterest_48dp));
                    DrawableCompat.setTintList(drawable, colorStateList);
                    imageView.setImageDrawable(drawable);
                } else if (type.equalsIgnoreCase("YOUTUBE_PAGE") && dslUrl.getText().contains("youtube")) {
                    Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.youtube_play_48dp));
                    DrawableCompat.setTintList(drawable, colorStateList);
                    imageView.setImageDrawable(drawable);
                } else if (type.equalsIgnoreCase("OTHER_SOCIAL_PAGE") && dslUrl.getText().contains("foursquare")) {
                    // This icon is tinted with the primary light colour instead of the yellow used
                    // by the other icons.
                    Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.ic_foursquare_48dp));
                    DrawableCompat.setTintList(drawable, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primaryLight)));
                    imageView.setImageDrawable(drawable);
                } else {
                    continue;
                }
                // The URL is read back from the view's tag at click time, so the tag set just
                // below must hold the link text.
                imageView.setOnClickListener((v) -> {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString())));
                });
                imageView.setTag(dslUrl.getText());
                imageView.setId(R.id.merchant_detail_social_img);
                trackView(imageView, "merchant_detail_social_img");
                mUrlsContent.addView(imageView);
            }
        }
        // The social row is shown only when at least one icon was added.
        boolean hasSocial = mUrlsContent.getChildCount() > 0;
        mSocialRow.setVisibility(hasSocial ? View.VISIBLE : View.GONE);
        if (mEmailRow.getVisibility() == View.GONE && mWebRow.getVisibility() == View.GONE && mSocialRow.getVisibility() == View.GONE) {
            mWebCard.setVisibility(View.GONE);
        }
        // With email and social links both gone, the separators around them are hidden even when
        // the website row stays.
        if (mEmailRow.getVisibility() == View.GONE && mSocialRow.getVisibility() == View.GONE) {
            mSocialSeparator1.setVisibility(View.GONE);
            mSocialSeparator2.setVisibility(View.GONE);
        }
        addedUrls.clear();
    }

    /**
     * Detaches the favorite button from the app bar anchor, then hides it and makes it
     * transparent.
     */
    public void hideFab() {
        if (fabLike != null) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fabLike.getLayoutParams();
            params.setAnchorId(View.NO_ID);
            fabLike.setLayoutParams(params);
            fabLike.setVisibility(View.GONE);
            fabLike.setAlpha(0.0f);
            fabLike.hide();
        }
    }

    /**
     * Reverses hideFab: shows the button, anchors it to the app bar again, makes it opaque and
     * applies the yellow tint.
     */
    private void showFab() {
        if (fabLike != null) {
            fabLike.show();
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fabLike.getLayoutParams();
            params.setAnchorId(R.id.appbar);
            fabLike.setLayoutParams(params);
            fabLike.setAlpha(1.0f);
            fabLike.setBackgroundTintList(mFabColor);
        }
    }

    /**
     * Shows the rating bar and review count only when the merchant has ratings, and aligns the
     * open-now text to fit.
     */
    private void setupRating() {
        boolean isNoRating = merchant.getRatings().isEmpty();
        if (!isNoRating) {
            DineUtils.bindRating(mRating, merchant, null, new int[]{R.color.primaryLight, R.color.primaryLight, R.color.white});
            if (!merchant.getRatings().isEmpty()) {
                DslRatings ratings = merchant.getRatings().get(0);
                int count = ratings.getReviewCount();
                // The count from the first ratings entry is formatted with the rating_qte plurals
                // resource and wrapped in parentheses.
                mRatingTxt.setText(String.format("(%s)", context.getResources().getQuantityString(R.plurals.rating_qte, count, count)));
                mRatingTxt.setVisibility(View.VISIBLE);
            }
        }
        mRating.setVisibility(isNoRating ? View.GONE : View.VISIBLE);
        // The open-now text is left-aligned when no rating bar is shown and centred otherwise.
        mOpenNowTxt.setGravity(mRating.getVisibility() == View.GONE ? Gravity.START : Gravity.CENTER);
    }

    public void setFabClickListener(View.OnClickListener mFabClickListener) {
        this.mFabClickListener = mFabClickListener;
    }


    private String getString(int resId) {
        return context.getString(resId);
    }

    /**
     * Returns the text for the open-now line; it is empty when the merchant is not always open,
     * has no opening hours and is not open now.
     */
    private String getOpenStatusText() {
        String value = "";
        final boolean isAlwaysOpen = merchant.getBusinessHours().isAlwaysOpen();
        final boolean isOpenNow = merchant.isOpenNow();
        if (isAlwaysOpen) {
            value = getString(R.string.always_open);
        } else {
            HashMap<Integer, List<Interval>> openHourMap = DineDateUtils.buildOpenHoursMap(merchant.getBusinessHours().getOpeningIntervals());
            // Either known opening hours or an open-now flag is enough to ask DineDateUtils for
            // the status text.
            if (!openHourMap.isEmpty() || isOpenNow) {
                value = DineDateUtils.getOpenStatusText(context, openHourMap);
            }
        }
        return value;
    }

    /**
     * Only swaps the merchant; the views show the new data after the next display() call.
     */
    public void setMerchant(DslMerchant merchant) {
        this.merchant = merchant;
    }

    /**
     * Must be called before display(), since setupImages reads this listener while building the
     * image pager.
     */
    public void setHeaderOnClick(View.OnClickListener headerOnClick) {
        this.headerOnClick = headerOnClick;
    }

    /**
     * Shows a full or empty heart depending on whether the merchant's getId() value is stored as a
     * favorite.
     */
    public void updateFavoriteIcon() {
        if (UserPreferences.isFavoritePlace(merchant.getId())) {
            fabLike.setImageResource(R.drawable.ic_heart_full);
        } else {
            fabLike.setImageResource(R.drawable.ic_heart_empty);
        }
    }

    /**
     * Shares on the share item and reports every item as handled by returning true.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            shareMerchant();
        }
        return true;
    }

    /**
     * Shares the merchant's page link as plain text with three tracking query parameters added,
     * and does nothing without a merchant or page URL.
     */
    public void shareMerchant() {
        if (merchant != null) {
            String mUrl = DineUtils.findUrlText("YPCA_MERCHANT_PAGE", merchant.getUrls());
            if (mUrl == null)
                return;
            try {
                // The parameters are added to any query the URL already has, without changing its
                // path.
                Uri queryParametersUri = Uri.parse(mUrl).buildUpon()
                        .appendQueryParameter("ypsource", "ypdineapp")
                        .appendQueryParameter("ypmedium", "social")
                        .appendQueryParameter("ypcampaign", "share_merchant")
                        .build();
                Intent shareIntent = ShareCompat.IntentBuilder.from(context)
                        .setType("text/plain")
                        .setText(queryParametersUri.toString())
                        .getIntent();

                shareIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(shareIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Callbacks to the host: onBook fires from the booking options click and onClose from the
     * toolbar's navigation button.
     */
    public interface PresenterListener {
        void onBook();

        void onClose();
    }

}
