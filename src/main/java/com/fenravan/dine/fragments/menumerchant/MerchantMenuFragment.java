/*
 * Shows a merchant's menus as a flat list of header and section rows, and lets the host activity
 * search that list. The merchant id, delivery type and online flag come from the activity's intent
 * extras. onResume requests either the full online menu or the brief menu, but only while the list
 * is empty, and the handler passes the result to showMerchantMenu. That method rebuilds mDataset
 * and copies it into oldDataset, the unfiltered snapshot that search filters and clearSearch
 * restores. Item clicks, the action bar title and search binding go to the activity through
 * MenuFragmentCallback.
 */
package com.fenravan.dine.fragments.menumerchant;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.android.analyticskit.ui.context.AbstractEventContextBuilder;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.MenuSectionAdapter;
import com.fenravan.dine.fragments.RecyclerViewFragment;
import com.fenravan.dine.utils.ActionBarTitleHost;
import com.fenravan.dine.webservices.SafeCallback;
import com.fenravan.dine.webservices.SafeFragmentHandler;
import com.fenravan.dine.webservices.SingleAppApi;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.MerchantEntity;
import com.fenravan.dine.webservices.singleapp.SectionEntity;
import com.fenravan.dine.webservices.singleapp.SingleAppMerchantMenu;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

@YAKid("MenuSectionPage")
public class MerchantMenuFragment extends RecyclerViewFragment<MenuSectionItem, MenuSectionAdapter>
        implements MenuSectionAdapter.OnItemClickListener, MenuSearchCallback {

    public static final String FRAG_TAG = "merchant_menu_frag_tag";
    private static final String KEY_HEADER_POSITIONING = "key_header_mode";
    /**
     * Static, so it is shared by all instances; each onCreate replaces it with a handler bound to
     * the newest fragment.
     */
    private static SafeCallback<MerchantEntity, MerchantMenuFragment> mWeakResponseHandler;

    private String mMerchantId = "";
    private String mDeliveryType = "";

    /**
     * Header mode given to the adapter; after a restore it becomes the saved value or the resource
     * default.
     */
    private int mHeaderDisplay = 18;
    private boolean mIsOnlineMenu = false;
    private MenuFragmentCallback callback;
    private SingleAppApi mSingleAppApi = SingleAppApi.getInstance();
    private MerchantEntity singleAppMerchant;
    /**
     * Unfiltered rows from the last load; search filters a copy and clearSearch copies them back.
     */
    private ArrayList<MenuSectionItem> oldDataset = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without the interface makes the cast throw; the exception is caught and
            // callback stays null.
            callback = (MenuFragmentCallback) context;
        } catch (Exception e) {
        }
    }

    @Override
    protected void loadData() {
        mDataset = new ArrayList<>();
        mAdapter = new MenuSectionAdapter(mDataset, mHeaderDisplay, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values come from the activity's intent, not from the fragment's own arguments.
        Bundle args = getActivity().getIntent().getExtras();

        if (args != null) {
            mMerchantId = args.getString("merchant_id");
            mDeliveryType = args.getString("online_order_type");
            mIsOnlineMenu = args.getBoolean("is_online_menu");
        }

        if (savedInstanceState != null) {
            mHeaderDisplay = savedInstanceState.getInt(KEY_HEADER_POSITIONING,
                    getResources().getInteger(R.integer.default_header_display));

            // A saved delivery type overrides the one read from the intent.
            mDeliveryType = savedInstanceState.getString("online_order_type");
        }

        Ams.get().register(this);
        Ams.get().addContextBuilder(new AnalyticsContextBuilder(), this);

        // Must exist before onResume, because loadMenu hands it to the API.
        mWeakResponseHandler = new MenuResponseHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        callback.setActionbarSubTitle(getString(R.string.menu));
        // Fetches again only when mDataset is empty, which includes after a search that matched
        // nothing.
        loadMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_HEADER_POSITIONING, mHeaderDisplay);
        outState.putString("online_order_type", mDeliveryType);
        super.onSaveInstanceState(outState);
    }

    private class AnalyticsContextBuilder extends AbstractEventContextBuilder {
        @Override
        public void constructContext() {

        }
    }

    private void loadMenu() {
        if (mDataset.isEmpty()) {
            if (mIsOnlineMenu) {
                mSingleAppApi.getMenu2(mMerchantId, mDeliveryType, mWeakResponseHandler);

            } else {
                mSingleAppApi.getMenuBrief2(mMerchantId, mWeakResponseHandler);
            }
        }
    }

    /**
     * Emits a header whenever the menu name changes, followed by one row per section; consecutive
     * menus with the same name share one header and one shade. Example with menus A and B of one
     * section each: header A gets shade 0 and first position 0, and A's section row follows;
     * header B gets shade 1 and first position 1+1=2.
     */
    private void showMerchantMenu(MerchantEntity merchant) {
        singleAppMerchant = merchant;
        ArrayList<SingleAppMerchantMenu> merchantSingleAppMenus = singleAppMerchant.getMenus();

        //setup sticky header shading based up values provided below
        int sectionManager = -1;
        int sectionFirstPosition = 0;

        String displayedMenuName = "";
        mDataset.clear();

        for (int i = 0, j = 0; i < merchantSingleAppMenus.size(); i++) {

            SingleAppMerchantMenu menu = merchantSingleAppMenus.get(i);
            if (menu != null) {

                String menuName = menu.getName();
                if (!TextUtils.equals(displayedMenuName, menuName)) {
                    //menu header
                    displayedMenuName = menuName;
                    sectionManager = (sectionManager + 1) % 2;
                    sectionFirstPosition = i + j;

                    mDataset.add(new MenuSectionItem(menu, true, sectionManager, sectionFirstPosition));
                    //you have to add i+j because there exists some headers that will precede the actual content pieces when they're rendered
                    j++;
                }

                List<SectionEntity> menuSections = menu.getSections();
                if (mIsOnlineMenu) {
                    // CollectionUtils.filter removes the sections not available for mDeliveryType
                    // from menuSections.
                    CollectionUtils.filter(menuSections, menuSection -> menuSection.isAvailableFor(mDeliveryType));
                }

                // The lambda needs effectively final copies of the loop's current values.
                final int section = sectionManager;
                final int firstPosition = sectionFirstPosition;
                mDataset.addAll(CollectionUtils.collect(menuSections, merchantSection -> {
                    return new MenuSectionItem(menu, merchantSection, false, section, firstPosition);
                }));
            }
        }

        oldDataset.clear();
        oldDataset.addAll(mDataset);
        mAdapter.notifyDataSetChanged();
        // Search is bound only after rows exist to search.
        callback.bindSearchMenuItem();
    }

    @Override
    public void onItemClick(MenuSectionItem item) {
        if (callback != null) {
            callback.onMenuItemSelected(item);
        }
    }

    /**
     * Keeps the snapshot rows whose section name, menu name or any item's plain description,
     * lowercased, contains the query. Any match replaces the shown rows and returns true; no match
     * empties the list, updates the empty state and returns false.
     */
    @Override
    public boolean search(final String query) {
        boolean foundSomething = false;
        ArrayList<MenuSectionItem> resultsFound = new ArrayList<>(oldDataset);

        CollectionUtils.filter(resultsFound, menuSectionItem -> {
            // Names and item descriptions are lowercased to match the lower-case query.
            boolean matchesSectionName = menuSectionItem.getSection().getName().toLowerCase().contains(query);
            boolean matchesMenuName = menuSectionItem.getMenuName().toLowerCase().contains(query);
            ArrayList<MenuItemsEntity> items = new ArrayList<>(menuSectionItem.getSection().getMenuItems());

            CollectionUtils.filter(items, menuItemsEntity -> menuItemsEntity.getPlainDescription().toLowerCase().contains(query));
            boolean foundItem = !items.isEmpty();
            return matchesSectionName || foundItem || matchesMenuName;
        });

        // foundSomething means at least one row matched.
        foundSomething = !resultsFound.isEmpty();
        if (foundSomething) {
            mDataset.clear();
            mDataset.addAll(resultsFound);
            if (mDataset.isEmpty()) {
                mRecyclerView.updateEmptyState();
            }
            mAdapter.notifyDataSetChanged();
        } else {
            mDataset.clear();
            mAdapter.notifyDataSetChanged();
            mRecyclerView.updateEmptyState();
        }
        return foundSomething;
    }

    @Override
    public boolean clearSearch() {
        mDataset.clear();
        mDataset.addAll(oldDataset);
        mAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * onSuccess casts the result to MerchantEntity; onMerchantLoaded runs the base success
     * handling first, then fills the list only if the fragment is not detached.
     */
    private static class MenuResponseHandler extends SafeFragmentHandler {

        MenuResponseHandler(MerchantMenuFragment f) {
            super(f);
        }

        @Override
        public void onSuccess(Object o) {
            onMerchantLoaded((MerchantEntity) o);
        }

        public void onMerchantLoaded(MerchantEntity merchant) {
            super.onSuccess(merchant);
            MerchantMenuFragment fragment = (MerchantMenuFragment) ref.get();
            if (!fragment.isDetached()) {
                fragment.showMerchantMenu(merchant);
            }
        }
    }

    /**
     * The host activity implements this to receive row clicks and to bind its search UI once the
     * menu has loaded.
     */
    public interface MenuFragmentCallback extends ActionBarTitleHost {
        void onMenuItemSelected(MenuSectionItem sectionItem);

        void bindSearchMenuItem();
    }
}
