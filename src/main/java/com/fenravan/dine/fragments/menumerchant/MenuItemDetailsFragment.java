/*
 * Shows one menu item's details: initialize asks the API for the item, and showItem fills the
 * title, price, description, image and tags before calling resetSelection. resetSelection relies
 * on mMenuItemsEntity already being set by showItem. It runs setupOptions and then builds one
 * inflated view per modifier group, and bindModifier fills each view with an expandable list.
 * resizeExpandableList measures that list so it can be given a fixed height. In this class
 * updatePrice only hides the add-to-cart button, while EditCartItemFragment overrides showItem,
 * setupOptions, bindModifier and updatePrice to restore a cart item's choices and show a total.
 */
package com.fenravan.dine.fragments.menumerchant;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.MenuOptionsAdapter;
import com.fenravan.dine.adapters.ToppingsExpandableAdapter;
import com.fenravan.dine.utils.analytics.AppClickContextBuilder;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.ModifiersEntity;
import com.fenravan.dine.webservices.singleapp.PricesEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The MenuItemDetailsFragment shows the details of a single menu item
 */
@YAKid("MenuItemDetails")
public class MenuItemDetailsFragment extends AbstractMenuItemFragment {

    /**
     * Everything the fragment needs goes into the argument bundle rather than fields, so a
     * recreated fragment still carries it.
     */
    public static MenuItemDetailsFragment newInstance(Boolean isOnlineMenu, String merchantId, String menuItemId, String merchantShortName) {
        MenuItemDetailsFragment detailsFragment = new MenuItemDetailsFragment();
        Bundle args = new Bundle();
        args.putString("menu_item_id", menuItemId);
        args.putString("merchant_id", merchantId);
        args.putString("merchant_name", merchantShortName);
        args.putBoolean("is_online_menu", isOnlineMenu);
        detailsFragment.setArguments(args);
        return detailsFragment;
    }

    @Override
    protected void initialize() {
        // Asks for the details of itemId at merchantId, and the response is delivered to
        // menuItemHandler.
        mSingleAppApi.getMenuItemDetails2(merchantId, itemId, menuItemHandler);
    }

    @Override
    void showItem(MenuItemsEntity menuItemsEntity) {

        // Stored before anything else because resetSelection, setupOptions and bindModifier all
        // read mMenuItemsEntity.
        mMenuItemsEntity = menuItemsEntity;
        mTitle.setText(mMenuItemsEntity.getName());
        mSubTitle.setText(mMerchantShortName);
        mTitleAgain.setText(menuItemsEntity.getName());
        if (!mMenuItemsEntity.getPrices().isEmpty()) {
            // The default price's formatted text labels both the price view and, on online menus,
            // the add-to-cart button.
            final String priceText = menuItemsEntity.getDefaultPrice().getFormattedPrice();
            mPrice.setText(priceText);
            if (mIsOnlineMenu) {
                mBtnAddCart.setText(String.format(getString(R.string.add_to_cart), priceText));
                styleAddCartEnabled();
                mBtnAddCart.setVisibility(View.VISIBLE);
            } else
                mBtnAddCart.setVisibility(View.GONE);

            // When there is exactly one price it is preselected. With several prices
            // mSelectedPrice is left untouched here, and setupOptions shows the list to choose
            // from.
            if (mMenuItemsEntity.getPrices().size() == 1) {
                mSelectedPrice = mMenuItemsEntity.getPrices().get(0);
            }

        } else {  // If no price, don't show anything for now
            // An item with no prices hides both the price and the add-to-cart button.
            mPrice.setVisibility(View.GONE);
            mBtnAddCart.setVisibility(View.GONE);
        }

        // The description view is made visible only for non-empty text, though the text is set
        // either way.
        if (!(mMenuItemsEntity.getPlainDescription().isEmpty())) {
            mItemDesc.setVisibility(View.VISIBLE);
        }

        mItemDesc.setText(mMenuItemsEntity.getPlainDescription());

        loadItemImage(mItemImage, menuItemsEntity);

        loadTags(mMenuItemsEntity);

        // Runs last, once mMenuItemsEntity and the header views are filled.
        resetSelection();  // layout the toppings

    }

    /**
     * Reset selected price and modifiers
     */
    @Override
    void resetSelection() {

        // The price options are set up before the modifiers are bound. EditCartItemFragment's
        // bindModifier reads mSelectedPrice through recalculatePrice.
        setupOptions();

        final List<ModifiersEntity> modifiersEntityList = mMenuItemsEntity.getModifiers();
        // A fresh map on every reset, so views from an earlier layout can no longer be looked up.
        toppingViewMap = new HashMap<>();

        if (mMenuItemsEntity != null && !modifiersEntityList.isEmpty()) {
            // Item has toppings
            mToppingLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < modifiersEntityList.size(); i++) {
                ModifiersEntity modifiersEntity = modifiersEntityList.get(i);
                // Inflated with attachToRoot false, so it is bound first and only then added to
                // mToppingLayout.
                View topping = LayoutInflater.from(getContext()).inflate(R.layout.menu_toppings_layout, mToppingLayout, false);

                TextView toppingGroup = topping.findViewById(R.id.toppings_tv);
                String groupName = modifiersEntity.getName();
                toppingGroup.setText(groupName);

                CardView cardView = topping.findViewById(R.id.toppings_cardview);

                // The analytics tag name is built from the group name, for example
                // "menu_item_details_topping_" followed by "Sauces".
                cardView.setTag(R.id.analytic_tag, new AppClickContextBuilder("menu_item_details_topping_" + groupName, getActivity()));
                TextView optionalOrRequiredText = topping.findViewById(R.id.optional_required_tv);

                cardView.setVisibility(View.GONE); // Hide extra toppings until data is loaded
                optionalOrRequiredText.setVisibility(View.GONE); // Hide optionalOrRequired TextView
                // Keys come from getId(); two modifiers with the same id leave only the last
                // view in the map, though both are still added to the layout.
                toppingViewMap.put(modifiersEntityList.get(i).getId(), topping);
                // Binding happens before addView. The EditCartItemFragment override then restores
                // the cart's earlier selections into this view.
                bindModifier(modifiersEntity, topping);
                mToppingLayout.addView(topping);
            }
        }

    }

    @Override
    void bindModifier(final ModifiersEntity modifiersEntity, View toppingView) {
        // Every item of the group goes into the list. Only items with more than one price also go
        // into multiPricesMap, keyed by name, so two items sharing a name keep only the later
        // list.
        final List<MenuItemsEntity> defaultModifierList = new ArrayList<>();
        final HashMap<String, List<PricesEntity>> multiPricesMap = new HashMap<>();

        ExpandableListView listView = toppingView.findViewById(R.id.extra_toppings_listview);
        TextView optionalOrRequiredText = toppingView.findViewById(R.id.optional_required_tv);
        CardView cardView = toppingView.findViewById(R.id.toppings_cardview);
        cardView.setVisibility(View.GONE); // Hide extra toppings until data is loaded
        optionalOrRequiredText.setVisibility(View.GONE); // Hide optionalOrRequired TextView

        if (!modifiersEntity.getItems().isEmpty()) {
            List<MenuItemsEntity> defaultModifiers = modifiersEntity.getItems();
            for (MenuItemsEntity item : defaultModifiers) {
                List<PricesEntity> priceEntityList = item.getPrices();

                if (priceEntityList.size() > 1) {
                    multiPricesMap.put(item.getName(), priceEntityList);
                }

                defaultModifierList.add(item);
            }
        }

        listView.setAdapter(new ToppingsExpandableAdapter(
                getContext(),
                defaultModifierList,
                multiPricesMap));

        // Resizing happens before the default toggle. Returning false lets the list still expand
        // or collapse the group.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            resizeExpandableList(parent, groupPosition);
            return false;
        });

        // The initial sizing passes group 0. If that group is collapsed, its children are counted
        // as if it were about to expand.
        resizeExpandableList(listView, 0);
    }

    @Override
    void updatePrice(double price) {
        // Any recalculated price hides the button in this class.
        mBtnAddCart.setVisibility(View.GONE);
    }


    private void setupOptions() {
        // An options list is shown only for two or more prices. Otherwise the whole options block
        // is hidden.
        if (mMenuItemsEntity.getPrices().size() > 1) {
            MenuOptionsAdapter adapter = new MenuOptionsAdapter(getContext(), mMenuItemsEntity.getPrices());
            mOptionsList.setLayoutManager(new LinearLayoutManager(getContext()));
            mOptionsList.setAdapter(adapter);
            mOptionsTitle.setVisibility(View.VISIBLE);
            mOptionsList.setVisibility(View.VISIBLE);
        } else {
            mOptionsLayout.setVisibility(View.GONE);
            mOptionsList.setVisibility(View.GONE);
        }
    }

    /**
     * Expand or Collapse extra toppings listview
     */
    private void resizeExpandableList(ExpandableListView listView, int groupPosition) {
        // The sum covers every group header, plus the children of each expanded group other than
        // groupPosition, plus the children of groupPosition when it is collapsed.
        int totalHeight = 0;
        ToppingsExpandableAdapter listAdapter = (ToppingsExpandableAdapter) listView.getExpandableListAdapter();

        // Both specs use UNSPECIFIED mode, so the width is only a hint and the height spec has
        // size 0, letting each row report its natural height.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.UNSPECIFIED;

        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupView = listAdapter.getGroupView(i, false, null, listView);
            groupView.measure(widthMeasureSpec, heightMeasureSpec);
            totalHeight += groupView.getMeasuredHeight();
            // The clicked group is measured in the state it will have after the toggle, because
            // the click handler runs before the toggle happens.
            if (listView.isGroupExpanded(i) && i != groupPosition) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View childView = listAdapter.getChildView(i, j, false, null, listView);
                    if (childView != null) {
                        childView.measure(widthMeasureSpec, heightMeasureSpec);
                        totalHeight += childView.getMeasuredHeight();
                    }
                }
            } else if (!listView.isGroupExpanded(i) && i == groupPosition) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View childView = listAdapter.getChildView(i, j, false, null, listView);
                    if (childView != null) {
                        childView.measure(widthMeasureSpec, heightMeasureSpec);
                        totalHeight += childView.getMeasuredHeight();
                    }
                }
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Sometimes the divider height will be greater than 1 pixel
        int height = totalHeight
                + ((listAdapter.getGroupCount() - 1) * listView.getDividerHeight());

        // Give the listview some breathing space
        if (height < 10) {
            // A total under 10 px, such as a list with no groups, is raised to 100.
            height = 100;
        }
        params.height = height;
        listView.setLayoutParams(params);
        listView.setVisibility(View.VISIBLE);
        listView.requestLayout();
    }

}
