/*
 * Lists the menu items of one section and lets the user search them or open one. onCreate reads
 * the arguments packed by newInstance. onResume loads the section when nothing is shown, using the
 * online-ordering call or the plain menu call depending on mIsOnlineMenu. The response handler
 * passes a non-null section to showSection, which keeps it in mSectionEntity, refills mDataset in
 * place and sets the host's action bar titles. search and clearSearch rebuild mDataset from that
 * stored section. Tapping an item adds a details fragment on the back stack.
 */
package com.fenravan.dine.fragments.menumerchant;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenravan.android.analyticskit.Ams;
import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.dine.R;
import com.fenravan.dine.activities.MenuActivity;
import com.fenravan.dine.adapters.MenuSectionItemsAdapter;
import com.fenravan.dine.fragments.RecyclerViewFragment;
import com.fenravan.dine.utils.ActionBarTitleHost;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.analytics.EmptyEventContextBuilder;
import com.fenravan.dine.webservices.SafeCallback;
import com.fenravan.dine.webservices.SafeFragmentHandler;
import com.fenravan.dine.webservices.SingleAppApi;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.SectionEntity;

import org.apache.commons.collections4.CollectionUtils;

import java.util.ArrayList;

/**
 * The MenuSectionItemsFragment shows the menu for a specific section
 */
@YAKid("MenuSectionPage")
public class MenuSectionItemsFragment extends RecyclerViewFragment<MenuItemsEntity, MenuSectionItemsAdapter>
        implements MenuSectionItemsAdapter.OnSectionItemClickListener,
        MenuSearchCallback {

    /**
     * Hosts implement this to receive titles and to be told when this fragment detaches.
     */
    public interface MenuSectionCallback extends ActionBarTitleHost {
        void onDetach();
    }

    /**
     * The last loaded section, used as the source for search and clearSearch.
     */
    private SectionEntity mSectionEntity;

    public static final String FRAG_TAG = "MENU_SECTION_ITEMS_FRAGMENT";

    private String mMerchantId;
    private String mMenuName = "";

    private String mSectionId;
    private String mDeliveryType;
    private boolean mIsOnlineMenu = false;

    private SingleAppApi mSingleAppApi = SingleAppApi.getInstance();
    private MenuSectionCallback callback;

    public MenuSectionItemsFragment() {
    }

    public static MenuSectionItemsFragment newInstance(String merchantId, String section_id, String menuName, boolean isOnlineMenu, String deliveryType) {
        MenuSectionItemsFragment fragment = new MenuSectionItemsFragment();
        Bundle args = new Bundle();
        args.putString("section_id", section_id);
        args.putString("merchant_id", merchantId);
        args.putBoolean("is_online_menu", isOnlineMenu);
        args.putString("online_order_type", deliveryType);
        // The menu name is capitalized before it is stored, and that stored form becomes the
        // action bar title.
        args.putString("menu_name", DineUtils.capitalize(menuName));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // callback is set only when the context implements MenuSectionCallback. Otherwise the
            // failed cast is caught and callback keeps its earlier value.
            callback = (MenuSectionCallback) context;
        } catch (Exception e) {
        }
    }

    /**
     * Make sure you load your data here!!
     */
    @Override
    protected void loadData() {
        // The adapter holds this same list instance, so later updates clear and refill it rather
        // than replacing it.
        mDataset = new ArrayList<>();
        mAdapter = new MenuSectionItemsAdapter(mDataset, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The anonymous builder reads mMerchantId when constructContext runs, so it sees the value
        // assigned further down in onCreate.
        Ams.get().addContextBuilder(new EmptyEventContextBuilder() {
            @Override
            public void constructContext() {
                super.constructContext();
                addContext("%MERCHANT_ID%", mMerchantId);
            }
        }, this);

        final Bundle extras = getArguments();
        if (extras != null) {
            mMerchantId = extras.getString("merchant_id");
            mSectionId = extras.getString("section_id");
            mMenuName = extras.getString("menu_name");
            mDeliveryType = extras.getString("online_order_type");
            mIsOnlineMenu = extras.getBoolean("is_online_menu");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        // Apply background color for this inside section detail page
        result.findViewById(R.id.recyclerview_root).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.darkestGrey));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // setMargins takes pixels: 10 on the sides and 30 on top.
        params.setMargins(10, 30, 10, 0);
        result.setLayoutParams(params);
        result.requestLayout();
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fetch happens only while the list is empty. A search that matched nothing also leaves
        // it empty, so a resume then fetches again.
        if (mDataset.isEmpty()) {
            loadSection();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback.onDetach();
    }

    private void loadSection() {

        // Online ordering also sends the delivery type. Both calls report back through the same
        // handler.
        if (mIsOnlineMenu) {
            mSingleAppApi.getOnlineOrderingForSection2(
                    mMerchantId,
                    mDeliveryType,
                    mSectionId,
                    mWeakResponseHandler);
        } else {
            mSingleAppApi.getMenuForSection2(
                    mMerchantId,
                    mSectionId,
                    mWeakResponseHandler);
        }
    }

    private void showSection(SectionEntity sectionEntity) {
        mSectionEntity = sectionEntity;  // temp save here for search usage
        // Clearing and refilling keeps the list instance the adapter was given.
        mDataset.clear();
        mDataset.addAll(sectionEntity.getMenuItems());
        mAdapter.notifyDataSetChanged();
        // The menu name becomes the title and the section name the subtitle.
        callback.setActionbarTitle(mMenuName);
        callback.setActionbarSubTitle(sectionEntity.getName());
    }

    /**
     * Click on the item in menu list
     */
    @Override
    public void onSectionItemClick(String itemId) {

        // The hosting context is cast to MenuActivity to get the merchant's short name.
        final String merchantShortName = ((MenuActivity) getContext()).getMerchantShortName();

        MenuItemDetailsFragment itemDetailsFragment = MenuItemDetailsFragment.newInstance(mIsOnlineMenu, mMerchantId, itemId, merchantShortName);

        // For online menus the plain details fragment built above is replaced by the online
        // variant.
        if (mIsOnlineMenu) {
            itemDetailsFragment = MenuItemOnlineDetailsFragment.newInstance(mMerchantId, itemId, merchantShortName);
        }
        // Add the details frag to the frame layout in main act
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.menu_sections, itemDetailsFragment, "MenuItemDetailsFragment")
                .addToBackStack("MenuItemDetailsFragment")
                .commit();
    }

    /**
     * SafeFragmentHandler is given this fragment, and onSuccess forwards to onSectionLoaded.
     */
    private SafeCallback<SectionEntity, MenuSectionItemsFragment> mWeakResponseHandler =
            new SafeFragmentHandler<SectionEntity, MenuSectionItemsFragment>(this) {
                @Override
                public void onSuccess(SectionEntity response) {
                    onSectionLoaded(response);
                }

                public void onSectionLoaded(SectionEntity sectionEntity) {
                    // The parent's onSuccess runs first. A null section is then ignored, so the
                    // list keeps its earlier contents.
                    super.onSuccess(sectionEntity);
                    if (sectionEntity != null) {
                        showSection(sectionEntity);
                    }
                }
            };

    @Override
    public boolean search(String query) {
        // A copy is taken because CollectionUtils.filter removes non-matching items in place and
        // would otherwise shrink the stored section.
        ArrayList<MenuItemsEntity> menuItemsEntities = new ArrayList<>(mSectionEntity.getMenuItems());
        // This is a substring test on getLowerCaseName with the query used as passed. An empty
        // query keeps every item, since contains("") is true.
        CollectionUtils.filter(menuItemsEntities, m -> m.getLowerCaseName().contains(query));
        // The result says whether anything matched. mDataset is replaced even when empty, and
        // updateEmptyState then shows the empty view.
        boolean searchResult = !menuItemsEntities.isEmpty();
        mDataset.clear();
        mDataset.addAll(menuItemsEntities);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.updateEmptyState();
        return searchResult;
    }

    @Override
    public boolean clearSearch() {
        // Restores every item of the stored section and always reports success.
        mDataset.clear();
        mDataset.addAll(mSectionEntity.getMenuItems());
        mAdapter.notifyDataSetChanged();
        return true;
    }
}
