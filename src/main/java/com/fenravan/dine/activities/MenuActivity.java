/*
 * Runs a merchant's menu screen, which holds a menu list fragment, a section items fragment pushed
 * on top of it, and an item detail view that hides the toolbar. The fragments call back through
 * the three implemented interfaces. Once a fragment reports the menu as loaded, the toolbar search
 * view is wired to send queries to whichever fragment is present. Adding an item sends a server
 * cart update, and AddCartHandler answers it with a snackbar and a pop back to the list. The
 * launch extras supply the merchant, order type, delivery address and order time, and these are
 * reused whenever the cart is opened. The search menu item and the loaded flag may arrive in
 * either order, and both orders end with search bound.
 */
package com.fenravan.dine.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.android.analyticskit.ui.context.AbstractEventContextBuilder;
import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.fragments.menumerchant.AbstractMenuItemFragment;
import com.fenravan.dine.fragments.menumerchant.MerchantMenuFragment;
import com.fenravan.dine.fragments.menumerchant.MenuSearchCallback;
import com.fenravan.dine.fragments.menumerchant.MenuSectionItem;
import com.fenravan.dine.fragments.menumerchant.MenuSectionItemsFragment;
import com.fenravan.dine.utils.analytics.AppClickContextBuilder;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.IntentLauncher;
import com.fenravan.dine.webservices.SafeActivityHandler;
import com.fenravan.dine.webservices.SingleAppApi;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.PricesEntity;
import com.fenravan.dine.webservices.singleapp.SingleAppCart;

import org.joda.time.DateTime;

import retrofit2.Call;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The analytics annotation labels this screen. onCreate registers the activity and adds
 * MenuContextBuilder, so events from here carry the merchant name.
 */
@YAKid("MenuPage")
public class MenuActivity extends AppCompatActivity implements AbstractMenuItemFragment.MenuItemDetailsListener,
     MerchantMenuFragment.MenuFragmentCallback, MenuSectionItemsFragment.MenuSectionCallback {

    public static final int NEW_ITEM = -1;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * The string fields default to the empty string, so the isEmpty checks still work when the
     * intent has no extras.
     */
    private String mMerchantId = "";
    private String mOrderType = "";
    /**
     * This is read with a plain Bundle.get, so it is null when the key is missing. onAddItemToCart
     * therefore checks for null as well as for empty.
     */
    private String mOnlineOrderType = "";
    private String mMerchantShortName = "";
    private String mUserDeliveryAddress = "";
    private boolean mIsOnlineMenu = false;
    /**
     * This is cast from a serializable extra and stays null if none was passed. It is handed
     * unchanged to the cart in both places that open the cart.
     */
    private DateTime mUserOrderDateTime;
    private MenuItem searchMenuItem;
    /**
     * This becomes true once a fragment calls bindSearchMenuItem. It lets onCreateOptionsMenu bind
     * search when the menu loaded before the options menu existed.
     */
    private boolean mMenuLoaded;
    /**
     * This is assigned only for online menus and is otherwise null. afterUpdateCart and
     * CartHandler update its icon.
     */
    private MenuItem myCartMenuItem;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so that views inflated by this activity go through
        // its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Binding has to follow setContentView so that the toolbar view already exists in the
        // layout.
        ButterKnife.bind(this);
        Ams.get().register(this);
        Ams.get().addContextBuilder(new MenuContextBuilder(), this);
        // Phones are locked to portrait, while tablets keep free rotation.
        if (!DineApp.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            // The navigation icon runs the same back logic as the back key, so it pops an open
            // section first instead of leaving at once.
            mToolbar.setNavigationOnClickListener(view -> onBackPressed());
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mMerchantId = extras.getString("merchant_id", "");
            mMerchantShortName = extras.getString("merchant_name", "");
            mIsOnlineMenu = extras.getBoolean("is_online_menu", false);
            mOrderType = extras.getString("online_order_type", "");
            extras.getBoolean("HAS_ONLINE_ORDERING", false);
            mUserDeliveryAddress = extras.getString("key_user_delivery_address", "");
            mUserOrderDateTime = (DateTime) extras.getSerializable("selected_order_time");
            mOnlineOrderType = (String) extras.get("online_order_type");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.primaryDark));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a merchant name, the toolbar keeps its default title and no subtitle is set.
        if (!mMerchantShortName.isEmpty()) {
            mToolbar.setTitle(mMerchantShortName);
            mToolbar.setSubtitle(getString(R.string.menu));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        if (mIsOnlineMenu) {
            myCartMenuItem = menu.findItem(R.id.menu_my_cart);
            // The cart item is replaced with a custom layout. Taps on a custom action view do not
            // reach onOptionsItemSelected, so the listener calls tryToStartCart directly.
            MenuItemCompat.setActionView(myCartMenuItem, R.layout.view_menu_item_cart);
            MenuItemCompat.getActionView(myCartMenuItem).setOnClickListener(view -> tryToStartCart(myCartMenuItem));
        }

        searchMenuItem = menu.findItem(R.id.menu_search);
        searchMenuItem.getActionView();
        // The menu may have loaded before the options menu was created.
        if (mMenuLoaded) {
            bindSearchMenuItem();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Only online menus handle the cart item here. Every other item goes to the superclass.
        if (mIsOnlineMenu && item.getItemId() == R.id.menu_my_cart) {
            tryToStartCart(item);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    @Override
    public void onBackPressed() {
        // Each back press pops one fragment, such as an open section, and the activity only closes
        // once the back stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onShowItemDetail() {
        // The toolbar stays hidden while an item detail is shown. onDetatch shows it again and
        // reapplies the status bar colour set in onCreate.
        mToolbar.setVisibility(View.GONE);
    }

    @Override
    public void onDetatch() {
        mToolbar.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.primaryDark));
        }
    }

    @Override
    public void onAddItemToCart(MenuItemsEntity item, PricesEntity price, int quantity, String specialRequest) {
        // When an order type is known, the item goes to the server cart and AddCartHandler gets
        // the result. Otherwise the online-ordering flow for this merchant is launched, with the
        // toolbar passed as the clicked view.
        if (mOnlineOrderType != null && !mOnlineOrderType.isEmpty()) {
            SingleAppApi.getInstance().updateCart2(mMerchantId, item.getId(), price.getId(),
                    quantity, -1, mOnlineOrderType, specialRequest, new AddCartHandler(this));
        } else {
            IntentLauncher.createOrderOnlineByIdListener(mMerchantId).onClick(mToolbar);
        }
    }

    @Override
    public void setActionbarTitle(String title) {
        // This sets the activity title, which the support action bar set from mToolbar displays.
        setTitle(title);
    }

    @Override
    public void setActionbarSubTitle(String subtitle) {
        getSupportActionBar().setSubtitle(subtitle);
    }

    @Override
    public void bindSearchMenuItem() {
        // The flag is set before the null check. If the options menu is not created yet,
        // onCreateOptionsMenu sees the flag and calls this method again.
        mMenuLoaded = true;
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(true);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            searchView.setOnQueryTextListener(searchListener);
            // The search view starts collapsed to its icon.
            searchView.setIconifiedByDefault(true);
        }
    }

    @Override
    public void onMenuItemSelected(MenuSectionItem menuSectionItem) {
        // Any expanded search is collapsed before the section opens, so the old query does not
        // stay on screen.
        if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
            searchMenuItem.collapseActionView();
        }
        MenuSectionItemsFragment menuItemsFragment = MenuSectionItemsFragment.
                newInstance(mMerchantId, menuSectionItem.getSection().getId(), menuSectionItem.getMenuName(), mIsOnlineMenu, mOrderType);
        // The section replaces the content of menu_sections and is pushed on the back stack. Its
        // tag is also what search uses to find it, and a back press returns to the list.
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_sections, menuItemsFragment, "MENU_SECTION_ITEMS_FRAGMENT")
                .addToBackStack("MENU_SECTION_ITEMS_FRAGMENT").commit();
    }

    public String getMerchantShortName() {
        return mMerchantShortName;
    }


    @Override
    public void onDetach() {
        // When a fragment detaches, the title goes back to the merchant name and the subtitle back
        // to the menu label.
        setActionbarTitle(mMerchantShortName);
        setActionbarSubTitle(getString(R.string.menu));
    }

    private void tryToStartCart(MenuItem item) {
        // The tap is tracked under the "menu_my_cart" label before the cart screen starts.
        Ams.get().trackMenu(item, this, new AppClickContextBuilder("menu_my_cart", this));

        IntentLauncher.startCart(this, this.mMerchantId, this.mMerchantShortName,
                mOnlineOrderType, mUserDeliveryAddress, mUserOrderDateTime);
    }

    private void afterUpdateCart(SingleAppCart cart) {
        // AddCartHandler passes null on failure, which selects the error snackbar branch.
        if (cart != null) {
            DineUtils.updateCartMenuItem(myCartMenuItem, cart, false,
                    cart.getMethod());
            Snackbar.make(mToolbar, R.string.item_added_cart, Snackbar.LENGTH_SHORT)
                    .setActionTextColor(ContextCompat.getColor(mToolbar.getContext(), R.color.accent))
                    .setAction(R.string.my_cart, view ->
                            IntentLauncher.startCart(
                                    view.getContext(), this.mMerchantId, this.mMerchantShortName,
                                    mOnlineOrderType, mUserDeliveryAddress, mUserOrderDateTime)).show();
            // Every back stack entry is popped inclusively, so adding an item returns to the plain
            // menu list.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            Snackbar.make(mToolbar, R.string.default_error_msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists whenever
     * bindSearchMenuItem attaches it.
     */
    private SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String s) {
            search(s);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            search(s);
            // Submitting runs the same search as typing and then collapses the search view.
            searchMenuItem.collapseActionView();
            return true;
        }


        // Searches the section items fragment if shown, otherwise the menu list
        private void search(String s) {
            MerchantMenuFragment menuFragment = (MerchantMenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_list);
            MenuSectionItemsFragment menuSectionItemsFragment = (MenuSectionItemsFragment) getSupportFragmentManager().
                    findFragmentByTag("MENU_SECTION_ITEMS_FRAGMENT");
            // Queries shorter than three characters clear the search instead of running it. For
            // example, "pi" clears and "piz" searches.
            boolean hasEnoughQueryLetters = s.length() > 2;
            MenuSearchCallback targetFragment = null;
            if (menuFragment != null) {
                targetFragment = menuFragment;
            }
            // When the section items fragment is on the stack, it takes the query in preference to
            // the menu list.
            if (menuSectionItemsFragment != null) {
                targetFragment = menuSectionItemsFragment;
            }
            if (targetFragment != null) {
                if (hasEnoughQueryLetters) {
                    // The query is lowercased before it is handed to the fragment.
                    targetFragment.search(s.toLowerCase());
                } else {
                    targetFragment.clearSearch();
                }
            }
        }
    };


    private class MenuContextBuilder extends AbstractEventContextBuilder {
        @Override
        public void constructContext() {
            // This fills the %MERCHANT_NAME% placeholder in analytics events with the short name
            // read from the extras.
            addContext("%MERCHANT_NAME%", MenuActivity.this.mMerchantShortName);
        }
    }

    /**
     * On success this refreshes the cart icon from the returned cart, and on failure it hides the
     * icon. getRef returns null once the activity is gone, so both paths check for it.
     */
    private static class CartHandler extends SafeActivityHandler<SingleAppCart, MenuActivity> {
        CartHandler(MenuActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(SingleAppCart modelData) {
            super.onSuccess(modelData);
            MenuActivity activity = getRef();
            if (activity != null) {
                DineUtils.updateCartMenuItem(activity.myCartMenuItem, modelData, false,
                        modelData.getMethod());
            }
        }

        @Override
        public void onFailure(Call<SingleAppCart> call, Throwable t) {
            super.onFailure(call, t);
            MenuActivity activity = getRef();
            if (activity != null && activity.myCartMenuItem != null) {
                activity.myCartMenuItem.setVisible(false);
            }
        }
    }

    /**
     * This forwards an add-to-cart result to afterUpdateCart. A failure is passed as null so that
     * the error snackbar appears.
     */
    private static class AddCartHandler extends SafeActivityHandler<SingleAppCart, MenuActivity> {
        AddCartHandler(MenuActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(SingleAppCart cart) {
            super.onSuccess(cart);
            MenuActivity activity = getRef();
            if (activity != null) {
                activity.afterUpdateCart(cart);
            }
        }

        @Override
        public void onFailure(Call<SingleAppCart> call, Throwable t) {
            super.onFailure(call, t);
            MenuActivity activity = getRef();
            if (activity != null) {
                activity.afterUpdateCart(null);
            }
        }
    }
}
