/*
 * Shows one menu item for online ordering and turns the user's choices into an add-to-cart
 * request. initialize fetches the item, and showItem then picks the starting price from the item's
 * prices. The quantity spinner, the price option sheet and one bottom sheet per modifier report
 * back through the SelectionCallback methods. Confirmed modifier choices are stored in
 * UserPreferences under the modifier id, and topping prices are held in mSelectedPizzaToppingMap;
 * validation, pricing and the selection summary all read them back. The add-to-cart button is
 * restyled as these change, and a click forwards the order only when every required modifier
 * validates.
 */
package com.fenravan.dine.fragments.menumerchant;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.SpinnerSelectionPageAdapter;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.utils.analytics.AppClickContextBuilder;
import com.fenravan.dine.views.UltraCustomViewPager;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.ModifiersEntity;
import com.fenravan.dine.webservices.singleapp.PricesEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.IterableUtils;

@YAKid("MenuItemDetails")
public class MenuItemOnlineDetailsFragment extends MenuItemDetailsFragment implements MenuBottomSheetListFragment.SelectionCallback {

    /**
     * Index of the chosen price variation, passed to the option sheet so it opens on that row;
     * read from preferences in onCreate and updated by selectPrice.
     */
    private int menuItemOptionSelected = 0;
    protected MenuBottomSheetListFragment mItemBottomSheet;
    /**
     * Card of the modifier whose sheet was opened last; onSelectionConfirmed writes the selection
     * summary into this card.
     */
    protected CardView currentOpenChoice;

    /**
     * Chosen toppings with their prices, keyed by Integer; replaced whole on each confirmation,
     * handed to the next modifier sheet, and added to the base price by recalculatePrice.
     */
    protected HashMap<Integer, PricesEntity> mSelectedPizzaToppingMap = new HashMap<>();

    /**
     * The ids and merchant name go into the argument bundle, which Android keeps when it recreates
     * the fragment.
     */
    public static MenuItemOnlineDetailsFragment newInstance(String merchantId, String itemId, String merchantName) {
        MenuItemOnlineDetailsFragment f = new MenuItemOnlineDetailsFragment();
        Bundle args = new Bundle();
        args.putString("menu_item_id", itemId);
        args.putString("merchant_id", merchantId);
        args.putString("merchant_name", merchantName);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupOptions later writes a new position to preferences but does not change this field,
        // so the option sheet opens on the value read here.
        menuItemOptionSelected = UserPreferences.getMenuOptionPosition(getContext());
        // Choices stored for an item left without adding it are not this item's.
        if (savedInstanceState == null) UserPreferences.clearToppingModifiers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs once per created view; the spinner's listener recomputes the total whenever the
        // quantity page changes.
        setupItemSpinner();

        mBtnAddCart.setTag(R.id.analytic_tag, new AppClickContextBuilder("menu_item_details_btn_add_cart", getActivity()));
        mOptionsCardview.setTag(R.id.analytic_tag, new AppClickContextBuilder("menu_item_details_price_options", getActivity()));
        return view;
    }

    @Override
    protected void initialize() {
        // The item arrives asynchronously through menuItemHandler.
        mSingleAppApi.getOnlineOrderingForMenuItem2(merchantId, itemId, menuItemHandler);
    }

    @Override
    void showItem(MenuItemsEntity item) {
        super.showItem(item);
        // Chooses the starting price and sets up the variation card before the add-to-cart button
        // is made visible.
        setupOptions();
        mNotesHeader.setVisibility(View.VISIBLE);
        mNotesEditText.setVisibility(View.VISIBLE);

        mBtnAddCart.setVisibility(View.VISIBLE);
        // The inline options list is hidden; variations are picked in the bottom sheet that
        // mOptionsCardview opens.
        mOptionsList.setVisibility(View.GONE);
        mItemSpinner.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.btn_add_cart)
    public void addItemToCart(View view) {
        // validateRequiredModifiers also paints the first failing required modifier red, so a
        // refused click shows the user what is missing.
        if (validateRequiredModifiers()) {
            mCallback.onAddItemToCart(mMenuItemsEntity, mSelectedPrice, mItemSpinner.getSelectedItem(), mNotesEditText.getText().toString());
        } else {
            styleAddCartDisabled();
        }
    }

    @Override
    void bindModifier(final ModifiersEntity modifier, View view) {
        final TextView chosenList = view.findViewById(R.id.optional_required_tv);
        final CardView toppingsCard = view.findViewById(R.id.toppings_cardview);
        toppingsCard.setVisibility(View.VISIBLE);
        if (modifier.getMinSelect() == 0) {
            chosenList.setText(getString(R.string.optional));
        } else {
            chosenList.setText(getString(R.string.required));
            styleAddCartDisabled();
        }

        if (!modifier.getItems().isEmpty()) {
            toppingsCard.setTag(R.id.analytic_tag, new AppClickContextBuilder("menu_item_details_toppings_" + modifier.getName(), getActivity()));
            toppingsCard.setVisibility(View.VISIBLE);
            toppingsCard.setOnClickListener(v -> {
                // Choices confirmed earlier for this modifier are passed in so the sheet can start
                // from them.
                ArrayList<MenuItemsEntity> savedList = UserPreferences.getToppingModifiers(modifier.getId());
                mItemBottomSheet = MenuBottomSheetListFragment.newModifierInstance(mMenuItemsEntity, modifier, savedList, mSelectedPizzaToppingMap);
                mItemBottomSheet.setSelectionCallback(this);
                mItemBottomSheet.show(getChildFragmentManager(), mItemBottomSheet.getTag());
                // Recorded so the confirmation callback knows which card's label to update.
                currentOpenChoice = (CardView) v;
            });
        }
    }

    @Override
    void updatePrice(double price) {
        if (mSelectedPrice != null) {
            price *= mItemSpinner.getSelectedItem();
            mBtnAddCart.setText(String.format(getString(R.string.add_to_cart), DineUtils.formatCurrency(price)));
            styleAddCartEnabled();

        } else {
            styleAddCartDisabled();
        }
    }

    /**
     * With more than one price, the default price is selected, its index saved, and the card opens
     * the option sheet. With exactly one price, that price is selected, its title shown, and the
     * card made inert. With no prices, mSelectedPrice is left unchanged. The four option views are
     * shown only for multiple prices, so single-price items hide the card as well.
     */
    protected void setupOptions() {

        boolean hasVariations = false;
        List<PricesEntity> prices = mMenuItemsEntity.getPrices();
        int priceSize = prices.size();
        hasVariations = priceSize > 1;
        if (hasVariations) {
            PricesEntity defaultPrice = mMenuItemsEntity.getDefaultPrice();

            // If the default price is not in the list, index 0 is saved while mSelectedPrice still
            // becomes the default.
            int menuOptionPosition = prices.contains(defaultPrice) ? prices.indexOf(defaultPrice) : 0;

            UserPreferences.saveMenuOptionPosition(getContext(), menuOptionPosition);

            mSelectedPrice = defaultPrice;
            mOptionsCardview.setOnClickListener(view -> {
                MenuBottomSheetListFragment f = MenuBottomSheetListFragment.newOptionInstance(mMenuItemsEntity, menuItemOptionSelected);
                f.setSelectionCallback(this);
                f.show(getFragmentManager(), f.getTag());
            });
        } else if (priceSize == 1) {
            final PricesEntity price = prices.get(0);
            if (!price.getTitle().isEmpty()) {
                mOptionsLabel.setText(price.getTitle());
            }
            // Removes the card's drawables, since a single price has no sheet to open.
            mOptionsLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mOptionsCardview.setClickable(false);
            mSelectedPrice = price;
        }
        mOptionsLabel.setVisibility(hasVariations ? View.VISIBLE : View.GONE);
        mOptionsTitle.setVisibility(hasVariations ? View.VISIBLE : View.GONE);
        mOptionRequired.setVisibility(hasVariations ? View.VISIBLE : View.GONE);
        mOptionsCardview.setVisibility(hasVariations ? View.VISIBLE : View.GONE);
    }


    private void setupItemSpinner() {
        mItemSpinner.setEnabled(true);
        mItemSpinner.setSubTitle(R.string.items);
        mItemSpinner.setAdapter(new SpinnerSelectionPageAdapter(getActivity(), SpinnerSelectionPageAdapter.createItems(20)));

        mItemSpinner.setPageChangeListener(new UltraCustomViewPager.PageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Repeats until the selected quantity is 99 or less, moving the pager to page 98
                // each time.
                while (mItemSpinner.getSelectedItem() > 99) {
                    mItemSpinner.setCurrentItem(98);
                }

                // In state 1 the button is disabled; in state 0 it is enabled again if the spinner
                // has any pages.
                if (state == 1) {
                    styleAddCartDisabled();
                } else if (state == 0 && mItemSpinner.getSize() > 0) {
                    styleAddCartEnabled();
                }
            }

            @Override
            public void onPageSelected(int position) {

                // Pages other than the last recompute the total for the new quantity: once per
                // modifier with that modifier's stored selection, or once with an empty map when
                // the item has no modifiers and a price is chosen.
                if (position < mItemSpinner.getSize() - 1) {
                    for (ModifiersEntity modifier : mMenuItemsEntity.getModifiers()) {
                        ArrayList<MenuItemsEntity> savedList = UserPreferences.getToppingModifiers(modifier.getId());
                        HashMap<String, ArrayList<MenuItemsEntity>> selections = new HashMap<>();
                        selections.put(modifier.getId(), savedList);
                        recalculatePrice(selections);
                    }
                    if (mMenuItemsEntity.getModifiers().isEmpty() && mSelectedPrice != null) {
                        recalculatePrice(new HashMap<>());
                    }
                }
            }
        });
    }

    public void setMenuItemOptionSelected(int selectedPricePosition) {
        this.menuItemOptionSelected = selectedPricePosition;
    }

    /**
     * The && short-circuits, so validateRequiredModifiers and its highlighting run only after
     * every required modifier has something stored.
     */
    private boolean allSelectionsValid() {
        // Every required modifier of this item must have a stored selection before the selections
        // are validated (which highlights a failing one); optional ones may stay unpicked.
        return IterableUtils.matchesAll(mMenuItemsEntity.getModifiers(), m -> m.getMinSelect() == 0
                || !UserPreferences.getToppingModifiers(m.getId()).isEmpty()) && validateRequiredModifiers();
    }

    /**
     * Walks the modifiers in order and stops at the first required one that fails, highlighting it
     * and returning false; required ones that pass are un-highlighted, and optional ones set the
     * result to true. An empty modifier list returns true. For example, [optional, required with
     * nothing stored] returns false and highlights the second modifier.
     */
    private boolean validateRequiredModifiers() {
        if (mMenuItemsEntity.getModifiers().isEmpty()) {
            return true;
        }

        //checking required modifiers have at least something selected
        boolean orderAllowed = false;
        for (ModifiersEntity m : mMenuItemsEntity.getModifiers()) {
            if (m.getMinSelect() > 0) {

                // The previous result is passed in because checkModifierValid returns it for
                // quantity types it does not recognise.
                orderAllowed = checkModifierValid(orderAllowed, m);

                if (!orderAllowed) {
                    highlightModifier(m.getId(), true);
                    return orderAllowed;
                } else {
                    highlightModifier(m.getId(), false);
                }
            } else {
                orderAllowed = true;
            }
        }
        return orderAllowed;
    }

    private boolean checkModifierValid(boolean previousValid, ModifiersEntity m) {
        boolean validModifier = true;
        // An empty stored selection fails regardless of the modifier's type.
        List<MenuItemsEntity> storedSelection = UserPreferences.getToppingModifiers(m.getId());

        if (!storedSelection.isEmpty()) {

            // unknown quantity types keep the previous result
            switch (m.getType()) {
                // A single selection needs exactly one choice; a multiple selection with quantity needs
                // at least minselect choices.
                case MenuBottomSheetListFragment.SINGLE_SELECTION:
                    if (storedSelection.size() != 1) {
                        validModifier = false;
                    }
                    break;
                case MenuBottomSheetListFragment.MULTIPLE_SELECTION:
                case MenuBottomSheetListFragment.MULTIPLE_SELECTION_NO_QUANTITY:

                    // Inside this branch the list is non-empty, so these types pass as soon as
                    // anything is stored.
                    if (storedSelection.size() <= 0) {
                        validModifier = false;
                    }
                    break;
                case MenuBottomSheetListFragment.PIZZA_TOPPINGS:
                    if (storedSelection.size() <= 0) {
                        validModifier = false;
                    }
                    break;
                case MenuBottomSheetListFragment.MULTIPLE_SELECTION_QUANTITY:
                    // For example, minSelect 2 with one stored choice fails, while two or more
                    // pass.
                    if (m.getMinSelect() > storedSelection.size()) {
                        validModifier = false;
                    }
                    break;
                default:
                    validModifier = previousValid;
                    break;
            }


        } else {
            validModifier = false;
        }
        return validModifier;
    }

    /**
     * Finds the modifier's row in toppingViewMap by id; select=true paints its label red on white
     * and requests focus, and false restores the dark grey and yellow style.
     */
    private void highlightModifier(String key, boolean select) {
        View v = null;
        if (!toppingViewMap.isEmpty() && toppingViewMap.containsKey(key)) {
            v = toppingViewMap.get(key);
        }

        final TextView chosenList = v.findViewById(R.id.optional_required_tv);
        if (select) {
            chosenList.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red));
            chosenList.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            chosenList.requestFocus();
        } else {
            chosenList.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.darkestGrey));
            chosenList.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
        }
    }

    /**
     * Order matters: the selections are persisted before allSelectionsValid reads them back from
     * UserPreferences, and the topping map is replaced before recalculatePrice sums it.
     */
    @Override
    public void onSelectionConfirmed(final ModifiersEntity m, HashMap<String, ArrayList<MenuItemsEntity>> selections, boolean hasMultipleQuantity, HashMap<Integer, PricesEntity> selectedPizzaToppingMap) {

        mSelectedPizzaToppingMap = selectedPizzaToppingMap;
        UserPreferences.saveToppingModifiers(getContext(), m.getId(), selections);

        final TextView itemNameTv = currentOpenChoice.findViewById(R.id.topping_name);
        String name = describeSelection(selections, hasMultipleQuantity);
        itemNameTv.setText(name);

        highlightModifier(m.getId(), false);

        recalculatePrice(selections);

        if (allSelectionsValid()) {
            styleAddCartEnabled();
        } else {
            styleAddCartDisabled();
        }

        // In quantity mode the button text is replaced by the sum of all chosen quantities times
        // the default unit price; for example, quantities 2 and 3 at 1.50 give 7.50, with no extra
        // topping prices.
        if (hasMultipleQuantity) {
            Collection<Integer> totalItems = new ArrayList<>();
            for (ArrayList<MenuItemsEntity> list : selections.values()) {
                totalItems.addAll(CollectionUtils.collect(list, menuItemsEntity -> menuItemsEntity.getQte()));
            }

            String totalPrice = DineUtils.formatCurrency(DineUtils.sumIntegers(totalItems) * mMenuItemsEntity.getDefaultPrice().getUnitPrice());
            mBtnAddCart.setText(getString(R.string.add_to_cart, totalPrice));
        }
    }

    @Override
    public void onPriceConfirmed(PricesEntity selectedPrice) {
        selectPrice(selectedPrice);
    }

    /**
     * The index is stored so the option sheet reopens on this price; updatePrice then multiplies
     * the price by the current quantity.
     */
    private void selectPrice(PricesEntity selectedPrice) {
        mSelectedPrice = selectedPrice;
        setMenuItemOptionSelected(mMenuItemsEntity.getPrices().indexOf(mSelectedPrice));
        mPrice.setText(DineUtils.formatCurrency(mSelectedPrice.getPrice()));
        mOptionsLabel.setText(mSelectedPrice.getTitle());

        updatePrice(mSelectedPrice.getPrice());
    }


    /**
     * Starts from the selected price and adds each non-zero topping price; for example, 10.00 with
     * toppings at 1.50 and 0 gives 11.50, which updatePrice then multiplies by the quantity.
     */
    protected void recalculatePrice(HashMap<String, ArrayList<MenuItemsEntity>> selections) {

        Set<Map.Entry<Integer, PricesEntity>> set = mSelectedPizzaToppingMap.entrySet();
        double price = mSelectedPrice.getPrice();
        for (Map.Entry<Integer, PricesEntity> entry : set) {
            PricesEntity chosenTopping = entry.getValue();
            double modifierPrice = chosenTopping.getPrice() != 0 ? chosenTopping.getPrice() + price : price;
            price = modifierPrice;
        }
        updatePrice(price);
    }

    /**
     * Joins the names of all chosen items across every entry, separated by commas. modQuantity
     * ends up as the type of the modifier matching the last key iterated, and HashMap iteration
     * order decides which key that is. With priceDisplayOff each name gets its quantity, for
     * example "A (×2), B (×1)"; otherwise it gets a topping price or the item's default price.
     */
    protected String describeSelection(HashMap<String, ArrayList<MenuItemsEntity>> selections, boolean priceDisplayOff) {

        StringBuilder builder = new StringBuilder();
        ArrayList<MenuItemsEntity> chosen = new ArrayList<>();
        int modQuantity = 0;
        for (Map.Entry<String, ArrayList<MenuItemsEntity>> pair : selections.entrySet()) {
            chosen.addAll(pair.getValue());

            for (ModifiersEntity modifier : mMenuItemsEntity.getModifiers()) {
                if (modifier.getId().equalsIgnoreCase(pair.getKey())) {
                    modQuantity = modifier.getType();
                }
            }
        }

        for (MenuItemsEntity item : chosen) {
            builder.append(item.getName());
            if (!priceDisplayOff) {
                // quantity type 6 takes its prices from the selected topping map
                if (modQuantity == 6) {
                    if (!mSelectedPizzaToppingMap.isEmpty()) {
                        // Toppings are keyed by their order (1-based), as the pizza sheet keys them.
                        PricesEntity selectedTopping = mSelectedPizzaToppingMap.get(Integer.parseInt(item.getOrderBy()));
                        if (selectedTopping.getPrice() != 0.0d) {
                            builder.append(" (+").append(selectedTopping.getFormattedPrice()).append(")");
                        }
                    }
                } else {
                    if (!item.getPrices().isEmpty()) {
                        builder.append(" (+").append(item.getDefaultPrice().getFormattedPrice()).append(")");
                    }
                }

            } else {
                // Locale.CANADA fixes the locale used to format the %d quantity.
                builder.append(String.format(Locale.CANADA, " (×%d)", item.getQte()));
            }
            builder.append(", ");
        }

        // Drops the trailing ", "; with nothing chosen the text is "...".
        return builder.length() == 0 ? builder.append("...").toString() : builder.substring(0, builder.lastIndexOf(", "));
    }
}
