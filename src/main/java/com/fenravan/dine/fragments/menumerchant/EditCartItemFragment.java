package com.fenravan.dine.fragments.menumerchant;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenravan.android.analyticskit.annotations.YAKid;
import com.fenravan.dine.R;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.UserPreferences;
import com.fenravan.dine.webservices.singleapp.CartItemModifiers;
import com.fenravan.dine.webservices.singleapp.ItemsEntity;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.ModifiersEntity;
import com.fenravan.dine.webservices.singleapp.PricesEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.IterableUtils;

/**
 * The EditCartItemFragment shows the details of a menu item already in the cart, with its previous selection
 */
@YAKid("MenuItemDetails")
public class EditCartItemFragment extends MenuItemOnlineDetailsFragment {

    /**
     * Returns the base type so callers can treat it like any details fragment; the cart item goes
     * in as a Parcelable and is read back in onCreate.
     */
    public static MenuItemDetailsFragment newInstance(
            String merchantId,
            String merchantShortName,
            ItemsEntity cartItem,
            boolean isOnlineMenu
    ) {
        EditCartItemFragment detailsFragment = new EditCartItemFragment();
        Bundle args = new Bundle();
        args.putString("merchant_id", merchantId);
        args.putString("menu_item_id", cartItem.getItemid());
        args.putString("merchant_name", merchantShortName);
        args.putBoolean("is_online_menu", isOnlineMenu);
        args.putParcelable("key_cart_item", cartItem);
        detailsFragment.setArguments(args);
        return detailsFragment;
    }

    private ItemsEntity cartItem;

    // Selections of every modifier group bound or changed so far, keyed by modifier id.
    private final HashMap<String, ArrayList<MenuItemsEntity>> selectedModsMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getArguments();
        // Without arguments cartItem stays null and showItem, setupOptions and bindModifier will
        // throw.
        if (extras != null)
            cartItem = extras.getParcelable("key_cart_item");
    }

    @Override
    void showItem(MenuItemsEntity menuItemsEntity) {
        // The cart's price is needed while the modifiers bind, before setupOptions runs.
        mSelectedPrice = cartPrice(menuItemsEntity);
        super.showItem(menuItemsEntity);
        //Set previous selected items quantity
        mItemSpinner.setCurrentItem(cartItem.getQuantity() - 1);
        mNotesEditText.setText(cartItem.getNotes());
    }

    @Override
    protected void setupOptions() {
        // The base setup has to run first so the options list exists before a selection is applied
        // to it.
        super.setupOptions();

        //Setup previously selected price option
        mSelectedPrice = cartPrice(mMenuItemsEntity);
        setMenuItemOptionSelected(mMenuItemsEntity.getPrices().indexOf(mSelectedPrice));
        if (mSelectedPrice != null)
            mOptionsLabel.setText(mSelectedPrice.getFormattedPrice());
        UserPreferences.saveMenuOptionPosition(getContext(), UserPreferences.getMenuOptionPosition(getContext()));
    }


    private PricesEntity cartPrice(MenuItemsEntity item) {
        return IterableUtils.find(item.getPrices(), p -> p.getId().equals(cartItem.getPriceid()));
    }

    //Make sure to change this piece of code if bindModifier changed in MenuItemDetailsFragment
    @Override
    void bindModifier(ModifiersEntity modifiersEntity, View toppingView) {
        super.bindModifier(modifiersEntity, toppingView);
        // Only the modifier selections saved in the cart for this modifier group are considered.
        ArrayList<CartItemModifiers> selectedModifiers = cartItem.findModifiersByModid(modifiersEntity.getId());
        Collection<String> selectedItemIds =
                CollectionUtils.collect(selectedModifiers, CartItemModifiers::getItemid);

        // The list is copied before filtering so the modifier's own item list is not changed;
        // afterwards it keeps only the items chosen in the cart.
        final ArrayList<MenuItemsEntity> defaultModifierList = new ArrayList<>(modifiersEntity.getItems());
        CollectionUtils.filter(defaultModifierList, (MenuItemsEntity m) -> (selectedItemIds.contains(m.getId())));

        final int modifierType = modifiersEntity.getType();
        // MULTIPLE_SELECTION_NO_QUANTITY restores a per-item quantity and PIZZA_TOPPINGS restores a
        // chosen price; any other type restores neither.
        boolean hasQuantity = modifierType == MenuBottomSheetListFragment.MULTIPLE_SELECTION_NO_QUANTITY;
        boolean hasPrices = modifierType == MenuBottomSheetListFragment.PIZZA_TOPPINGS;

        if (hasQuantity) {
            //Set previous selected quantity for each item
            for (MenuItemsEntity menuItemsEntity : defaultModifierList) {
                for (ArrayList<CartItemModifiers> itemSet : cartItem.getModifiers()) {
                    for (CartItemModifiers cartItemSelectedItem : itemSet) {
                        // The match ignores case and looks at every modifier set in the cart, not
                        // only this group, so a matching item id in another group also sets the
                        // quantity.
                        if (menuItemsEntity.getId().equalsIgnoreCase(cartItemSelectedItem.getItemid())) {
                            menuItemsEntity.setQte(cartItemSelectedItem.getCnt());
                        }
                    }
                }
            }
        } else if (hasPrices) {
            //set previously selected single modifier prices
            Collection<ArrayList<Integer>> selectedPrices =
                    CollectionUtils.collect(selectedModifiers, CartItemModifiers::getPrices);
            for (MenuItemsEntity menuItemsEntity : defaultModifierList) {
                for (PricesEntity pricesEntity : menuItemsEntity.getPrices()) {
                    for (ArrayList<Integer> next : selectedPrices) {
                        //Prices is an array of every modification to the selection, like remove; since there's no modification
                        //on first request, always use the first price.
                        if (pricesEntity.getId().equalsIgnoreCase(next.get(0).toString())) {
                            // The map is keyed by the item's order value parsed as an integer; a
                            // non-numeric value throws NumberFormatException.
                            mSelectedPizzaToppingMap.put(Integer.parseInt(menuItemsEntity.getOrderBy()), pricesEntity);
                            menuItemsEntity.setPickedPrices(Collections.singletonList(pricesEntity));
                            break;
                        }
                    }
                }
            }
        }
        HashMap<String, ArrayList<MenuItemsEntity>> selectedMap = new HashMap<>();
        selectedMap.put(modifiersEntity.getId(), defaultModifierList);
        // The restored selection is saved under this modifier id so later edits start from the
        // cart's choices.
        UserPreferences.saveToppingModifiers(getContext(), modifiersEntity.getId(), selectedMap);

        ((TextView) toppingView.findViewById(R.id.topping_name))
                .setText(describeSelection(selectedMap, hasQuantity));

        recalculatePrice(selectedMap);
    }

    @Override
    protected void recalculatePrice(HashMap<String, ArrayList<MenuItemsEntity>> currentSelectedModsMap) {
        selectedModsMap.putAll(currentSelectedModsMap);
        final Set<Map.Entry<String, ArrayList<MenuItemsEntity>>> entrySet = selectedModsMap.entrySet();
        // Each selected item adds its picked price (a topping's half or whole), else its first
        // price, and quantities restored above do not multiply it; for example a base of 10.00
        // with toppings of 1.50 and 2.00 gives 13.50.
        double price = mSelectedPrice != null ? mSelectedPrice.getPrice() : 0;
        for (Map.Entry<String, ArrayList<MenuItemsEntity>> entry : entrySet) {
            for (MenuItemsEntity entity : entry.getValue()) {
                if (!entity.getPrices().isEmpty()) {
                    PricesEntity picked = IterableUtils.find(entity.getPrices(), p -> IterableUtils.matchesAny(
                            entity.getPickedPriceIds(), id -> p.getId().equals(String.valueOf(id))));
                    price += (picked != null ? picked : entity.getPrices().get(0)).getPrice();
                }
            }
        }
        updatePrice(price);
    }


    @Override
    protected void updatePrice(double price) {
        if (mSelectedPrice != null) {
            // Assumes the spinner returns the quantity itself, not its position, so the total is
            // that count times the unit price.
            final int quantity = mItemSpinner.getSelectedItem();
            double totalCost = quantity * price;
            mBtnAddCart.setText(String.format(getString(R.string.edit_to_cart), DineUtils.formatCurrency(totalCost)));
            styleAddCartEnabled();
        } else {
            styleAddCartDisabled();
        }
    }

}
