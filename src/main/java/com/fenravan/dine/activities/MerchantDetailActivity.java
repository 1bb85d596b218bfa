/*
 * Shows one merchant's details. onCreate inflates the detail layout into the main frame and hands
 * it to a MerchantDetailPresenter. onResume fetches the merchant by id, together with that
 * merchant's cart. The id comes from the launch extras, then any saved state, then the digits of a
 * view intent's data URL. Until the search response fills in merchant, the favorite, gallery,
 * booking and cart actions do nothing. Once it arrives, the presenter displays the merchant and
 * the analytics builders receive it. App indexing starts in onStart and ends in onStop.
 */
package com.fenravan.dine.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.dine.R;
import com.fenravan.dine.models.DineMerchantPreference;
import com.fenravan.dine.models.SelectionItem;
import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.models.bo.DslSearchResponse;
import com.fenravan.dine.models.bo.DslSearchResult;
import com.fenravan.dine.utils.MerchantDetailPresenter;
import com.fenravan.dine.utils.analytics.MerchantContextBuilder;
import com.fenravan.dine.utils.analytics.AppClickContextBuilder;
import com.fenravan.dine.utils.analytics.MerchantPageContextBuilder;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.CampaignTracker;
import com.fenravan.dine.utils.DineLog;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.webservices.DslWebService;
import com.fenravan.dine.webservices.SafeCallback;
import com.fenravan.dine.webservices.SingleAppApi;
import com.fenravan.dine.webservices.singleapp.SingleAppCart;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Shows a merchant's details by inflating the merchant detail layout into the main content frame.
 */
@YAKid("MerchantDetailActivity")
public class MerchantDetailActivity extends BaseActivity implements View.OnClickListener,
         MerchantDetailPresenter.PresenterListener {

    /**
     * This key is used both as an intent extra and as a saved state entry, which is how the id
     * survives recreation.
     */
    public static final String EXTRA_ID = "merchantId";

    public static final String EXTRA_TITLE = "merchantName";

    private static final String TAG = DineLog.getLogTag(MerchantDetailActivity.class);

    /**
     * This starts from the intent, is replaced by any saved value, and is finally replaced by the
     * digits of a view intent.
     */
    private String merchantId;

    private String merchantName;

    private MerchantDetailPresenter mPresenter;

    /**
     * This stays null until the first search response that contains a merchant, and several
     * actions return early while it is null.
     */
    private DslMerchant merchant;

    private SelectionItem[] selection;

    private MenuItem myCartMenuItem;

    private MerchantContextBuilder mContextBuilder;

    /**
     * This holds the elapsedRealtime in milliseconds of the last header tap that opened the
     * gallery.
     */
    private long mLastClickTime = 0L;
    private GoogleApiClient mClient;
    private MerchantPageContextBuilder mMerchantMenuContext = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // merchant is still null here. The response handler later calls setDslMerchant on this
        // builder and on mMerchantMenuContext.
        mContextBuilder = new MerchantContextBuilder(merchant);
        // Register this activity for analytics
        ams.register(this);
        // Add the context about the merchant to the event
        ams.addContextBuilder(mContextBuilder, this);
        // Inflate the merchant detail layout into the content frame
        FrameLayout content = findViewById(R.id.main_content);
        content.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        View inflate = inflater.inflate(R.layout.fragment_merchant_detail, content, false);
        content.addView(inflate);
        // Binding runs after the detail view is added, so the bindings can find its views in the
        // activity.
        ButterKnife.bind(this);
        Toolbar toolbar = getActionBarToolbar();
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        Intent i = getIntent();
        merchantId = i.getStringExtra(EXTRA_ID);
        merchantName = i.getStringExtra(EXTRA_TITLE);
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            merchantId = savedInstanceState.getString(EXTRA_ID, merchantId);
            merchantName = savedInstanceState.getString(EXTRA_TITLE, merchantName);
        }
        mShouldSetupNavToggle = false;
        mPresenter = new MerchantDetailPresenter(this, content, merchant,
                getSupportFragmentManager(), this);
        mPresenter.setFabClickListener(this);
        mPresenter.setHeaderOnClick(view -> {
            // Ignore repeated taps within a second
            long currTime = SystemClock.elapsedRealtime() - mLastClickTime;
            if (currTime >= 1000L) {
                mLastClickTime = SystemClock.elapsedRealtime();
                showGallery();
            }
        });
        mMerchantMenuContext = new MerchantPageContextBuilder("click_merchant", this, merchant);
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // The launch intent goes through the deep-link handling here, after the saved state
        // restore, so an id taken from a URL wins over the other sources.
        onNewIntent(getIntent());
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

        } else {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The merchant is not reloaded while the fragment tagged frag_booking is present.
        Fragment bookingFragment = getSupportFragmentManager().findFragmentByTag("frag_booking");
        if (bookingFragment == null) {
            sendRequest();
        }
        // This records whether location is disabled on the device, each time the screen resumes.
        UserPreferences.userSaidNoLocation = !DineUtils.isLocationEnabled(this);

        // The cart is fetched on every resume and cached per merchant. The icon is then updated,
        // with the presenter's title state passed as the third argument.
        SingleAppApi.getInstance().viewCart2(merchantId, new
                SafeCallback<SingleAppCart, MerchantDetailActivity>(this) {
                    @Override
                    public void onSuccess(SingleAppCart response) {
                        super.onSuccess(response);
                        UserPreferences.putCart(merchantId, response);
                        DineUtils.updateCartMenuItem(myCartMenuItem, response, !mPresenter.isTitleHidden(), response.getMethod());
                    }

                    @Override
                    public void onFailure(Call<SingleAppCart> call, Throwable t) { // hide the cart when it can't be loaded
                        super.onFailure(call, t);
                        if (myCartMenuItem != null) {
                            myCartMenuItem.setVisible(false);
                        }
                    }
                });
    }

    /**
     * This builds a completed VIEW action whose URL ends with the merchant id as its last path
     * segment. onStart and onStop each build it afresh from the current id.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Merchant Page")
                .setUrl(Uri.parse("http://www.listings.example/bus/").buildUpon().appendPath(merchantId).build())
                .build();

        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client connects before indexing starts, and in onStop indexing ends before the
        // client disconnects.
        mClient.connect();
        AppIndex.AppIndexApi.start(mClient, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(mClient, getIndexApiAction());
        mClient.disconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's bindings are released when the activity is destroyed.
        mPresenter.unbind();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        String data = intent.getDataString();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            // Every non-digit is stripped, so "merchant/12345" gives "12345" and "a1/b23" gives
            // "123". The id is written back into the extras so that later reads of the intent see
            // it.
            merchantId = intent.getDataString().replaceAll("[^0-9]", "");
            CampaignTracker.trackInstallCampaign(this, intent);
            intent.putExtra(EXTRA_ID, merchantId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_merchant_detail, menu);
        myCartMenuItem = menu.findItem(R.id.menu_my_cart);
        // The cart item gets a custom action view. Its click is forwarded to
        // onOptionsItemSelected, so the tracking and cart logic below still run.
        MenuItemCompat.setActionView(myCartMenuItem, R.layout.view_menu_item_cart);
        MenuItemCompat.getActionView(myCartMenuItem)
                .setOnClickListener(view -> onOptionsItemSelected(myCartMenuItem));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selection is tracked, labelled with its resource entry name, for example
        // "menu_share".
        Ams.get().trackMenu(item, this, new AppClickContextBuilder(
                getResources().getResourceEntryName(item.getItemId()), this));
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpTo(this, getParentActivityIntent());
                return true;
            case R.id.menu_search:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            case R.id.menu_my_cart:
                // Before the merchant has loaded, the tap is consumed without opening the cart.
                if (merchant == null) {
                    return true;
                }
                Intent cartIntent = new CartActivity.Builder(this)
                        .withMerchantId(merchant.getMerchantId())
                        .withMerchantName(merchant.getBusinessName())
                        .withOrderType(item.getActionView().getTag().toString())
                        .build();
                startActivity(cartIntent);
                return true;
            case R.id.menu_share:
                ams.trackMenu(item, this, mMerchantMenuContext);
                mPresenter.shareMerchant();
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void setLeftMenuSelection() {
        mCurrentItemID = -9;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save values of member into the saved state
        outState.putString(EXTRA_ID, merchantId);
        outState.putString(EXTRA_TITLE, merchantName);
        // Call at the very end of the method
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // When this activity is the root of its task, back goes to onClose, which navigates up or
        // finishes.
        if (!isTaskRoot()) {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            } else if (sfm.getBackStackEntryCount() > 0) {
                sfm.popBackStack();
                // popBackStack is asynchronous, so the count still includes the entry being
                // removed. A count of 1 means the stack is about to be empty, and the drawer is
                // unlocked.
                if (sfm.getBackStackEntryCount() == 1) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            } else {
                // The floating button is hidden before the activity finishes.
                mPresenter.hideFab();
                super.onBackPressed();
            }
        } else {
            onClose();
        }
    }

    private void sendRequest() {
        // The result arrives in responseHandler, which fills in merchant and displays it.
        DslWebService.getInstance().searchMerchantById(merchantId, responseHandler);
    }

    /**
     * The callback holds the activity through ref, and onSuccess reads it from there.
     */
    private final Callback<DslSearchResponse<DslMerchant>> responseHandler = new SafeCallback<DslSearchResponse<DslMerchant>, MerchantDetailActivity>(this) {
        @Override
        public void onSuccess(DslSearchResponse<DslMerchant> response) {
            MerchantDetailActivity activity = ref.get();
            // When the search result list is empty, nothing is displayed and no redirect happens.
            if (!response.getSearchResult().isEmpty() && !activity.isFinishing()) {
                super.onSuccess(response);
                // Only the first search result is used, and only the first merchant in it.
                DslSearchResult<DslMerchant> br = response.getSearchResult().get(0);
                if (!br.getMerchants().isEmpty()) {
                    merchant = br.getMerchants().get(0);
                    mPresenter.setMerchant(merchant);
                    mPresenter.display();
                    mMerchantMenuContext.setDslMerchant(merchant);
                    if (!activity.isFinishing()) {
                        UserPreferences.addRecent(activity, new DineMerchantPreference(merchant));
                        mContextBuilder.setDslMerchant(merchant);
                        ams.trackPage(activity);
                    }
                } else {
                    // A result with no merchants closes this screen and opens the home screen.
                    finish();
                    Intent homepageIntent = new Intent(activity, MainActivity.class);
                    startActivity(homepageIntent);
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Toggles the favorite state once the merchant has loaded. Each snackbar offers an undo
        // that applies the opposite change and refreshes the icon.
        if (merchant == null) {
            return;
        }
        if (!UserPreferences.isFavoritePlace(merchant.getId())) {
            saveToFavorites();
            mPresenter.updateFavoriteIcon();
            Snackbar.make(view,
                    getString(R.string.snackbar_favorite_title_added),
                    Snackbar.LENGTH_LONG)
                    .setAction(R.string.snackbar_favorite_undo_title, v -> {
                        UserPreferences.removeFavoritePlace(v.getContext(), merchant.getId());
                        mPresenter.updateFavoriteIcon();
                    })
                    .show();
        } else {
            UserPreferences.removeFavoritePlace(view.getContext(), merchant.getId());
            mPresenter.updateFavoriteIcon();
            Snackbar.make(view, getString(R.string.snackbar_favorite_title_removed),
                    Snackbar.LENGTH_LONG)
                    .setAction(R.string.snackbar_favorite_undo_title, v -> {
                        saveToFavorites();
                        mPresenter.updateFavoriteIcon();
                    })
                    .show();
        }
    }

    private void saveToFavorites() {
        // This wraps the loaded merchant in a preference record and stores it as a favorite place.
        DineMerchantPreference DineMerchantPreference = new DineMerchantPreference(merchant);
        UserPreferences.addFavoritePlace(this, DineMerchantPreference);
    }

    private void showGallery(){
        // The header can be tapped before the merchant loads, so in that case nothing opens.
        if (merchant == null) {
            return;
        }
        IntentLauncher.startGalleryForMerchant(this,merchant);
    }

    @Override
    public void onBook() {
        // Booking is ignored until the merchant has loaded.
        if (merchant != null) {
            IntentLauncher.startBookingForMerchant(this, merchant,false);
        }
    }

    @Override
    public void onClose() {
        // This navigates to the parent screen or finishes this one.
        IntentLauncher.navigateUpOrFinish(this);
    }
}
