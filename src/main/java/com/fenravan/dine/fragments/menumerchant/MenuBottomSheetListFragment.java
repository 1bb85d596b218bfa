/*
 * A bottom sheet that lets the user either pick a price option for a menu item or make choices
 * within one modifier group, then reports the result through SelectionCallback and dismisses
 * itself. The factory methods pack arguments; onCreate unpacks them and decides the mode from
 * whether a modifier was passed, and onResume picks an adapter by the modifier's type. Adapter
 * callbacks and save-button handlers update lastSelection and mModifierSelectedItemsMap, which
 * hold the same list object, before calling back. setSelectionCallback must be called before a
 * selection for the result to reach the host.
 */
package com.fenravan.dine.fragments.menumerchant;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.adapters.ModifierAdapter;
import com.fenravan.dine.adapters.MultiSelectQteAdapter;
import com.fenravan.dine.adapters.MultiSelectionAdapter;
import com.fenravan.dine.adapters.PizzaAdapter;
import com.fenravan.dine.adapters.SelectableAdapter;
import com.fenravan.dine.adapters.SingleSelectListAdapter;
import com.fenravan.dine.utils.MarginItemDecoration;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.ModifiersEntity;
import com.fenravan.dine.webservices.singleapp.PricesEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Acts as listener for the multi-select, single-select and price-option adapters; each path ends
 * by calling dismiss().
 */
public class MenuBottomSheetListFragment extends BottomSheetDialogFragment implements
        MultiSelectionAdapter.MultiSelectionListener,
        SingleSelectListAdapter.SelectionCallback,
        ModifierAdapter.OnModifierSelectedListener {

    @BindView(R.id.modifier_title) TextView mModifierTitle;
    @BindView(R.id.modifier_sub_title) TextView mSubTitle;
    @BindView(R.id.required_tv) TextView mRequiredTV;
    @BindView(R.id.recycler_view_online_menu_modifiers) RecyclerView mRecyclerView;
    @BindView(R.id.modifier_save_btn) Button saveBtn;

    /**
     * Index of the preselected row; getInt yields 0 when the modifier factory was used, since that
     * factory stores no such key.
     */
    private int mLastOptionSelected;
    private ModifiersEntity mModifier;
    /**
     * Keyed by modifier id; holds at most the current modifier's entry, because every write either
     * clears it first or reuses that id.
     */
    private HashMap<String, ArrayList<MenuItemsEntity> > mModifierSelectedItemsMap = new HashMap<>();
    /**
     * Replaced in onCreate by the bundle value, which is null for option instances because
     * newOptionInstance stores no map.
     */
    private HashMap<Integer, PricesEntity> mSelectedPrices = new HashMap<>();

    /**
     * Values compared against mModifier.getType() in onResume and onPricesSaved.
     */
    public static final int SINGLE_SELECTION = 1;
    public static final int MULTIPLE_SELECTION = 2;
    public static final int PLAIN_TEXT_NO_INPUT = 3;
    public static final int MULTIPLE_SELECTION_QUANTITY = 4;
    public static final int MULTIPLE_SELECTION_NO_QUANTITY = 5;
    public static final int PIZZA_TOPPINGS = 6;


    public static final String MODIFIER_EXTRA = "modifier";
    public static final String PRICE_ENTITY_EXTRA = "prices";
    public static final String OPTIONS_SELECTED_EXTRA = "last_selected_option";
    public static final String PIZZA_TOPPINGS_MODIFIER_MAP = "modifiers_selected_map";
    public static final String SAVED_PREFS_MODIFIER_ITEMS = "selected_modifier_items";

    /**
     * Items already chosen for this modifier; updateSelection edits this list in place.
     */
    private ArrayList<MenuItemsEntity> lastSelection;

    /**
     * The item entity goes under the prices key and supplies the default price title used by the
     * no-quantity multi-select mode.
     */
    public static MenuBottomSheetListFragment newModifierInstance(MenuItemsEntity itemsEntity,
                                                                  ModifiersEntity modifier,
                                                                  ArrayList<MenuItemsEntity> prefModifierItems,
                                                                  HashMap<Integer, PricesEntity> selectedCountMap) {
        MenuBottomSheetListFragment fragment = new MenuBottomSheetListFragment();

        Bundle args = new Bundle();
        args.putParcelable(MODIFIER_EXTRA, modifier);
        args.putParcelableArrayList(SAVED_PREFS_MODIFIER_ITEMS,prefModifierItems);
        args.putParcelable(PRICE_ENTITY_EXTRA, itemsEntity);
        args.putSerializable(PIZZA_TOPPINGS_MODIFIER_MAP, selectedCountMap);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Option mode: without a modifier argument, onCreate leaves isModifier false and onResume
     * lists the item's prices.
     */
    public static MenuBottomSheetListFragment newOptionInstance(MenuItemsEntity menuItemEntity,
                                                                int lastOptionSelected) {
        MenuBottomSheetListFragment fragment = new MenuBottomSheetListFragment();

        Bundle args = new Bundle();
        args.putParcelable(PRICE_ENTITY_EXTRA, menuItemEntity);
        args.putInt(OPTIONS_SELECTED_EXTRA, lastOptionSelected);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Implemented by the host; modifier results arrive through onSelectionConfirmed, price option
     * picks through onPriceConfirmed.
     */
    public interface SelectionCallback {
        void onSelectionConfirmed(ModifiersEntity mModifier,
                                  HashMap<String, ArrayList<MenuItemsEntity>> selectedItemsMap,
                                  boolean hasSaved,
                                  HashMap<Integer, PricesEntity> selectedModifiersCount);

        void onPriceConfirmed(PricesEntity entity);
    }

    private SelectionCallback mSelectionCallback;
    private boolean isModifier = false;
    private MenuItemsEntity menuItemEntity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            mModifier = arg.getParcelable(MODIFIER_EXTRA);
            isModifier = mModifier != null;
            lastSelection = arg.getParcelableArrayList(SAVED_PREFS_MODIFIER_ITEMS);
            menuItemEntity = arg.getParcelable(PRICE_ENTITY_EXTRA);
            mLastOptionSelected = arg.getInt(OPTIONS_SELECTED_EXTRA);
            // Unchecked cast of the serialized map; absent keys give null here.
            mSelectedPrices = (HashMap<Integer, PricesEntity>) arg.getSerializable(PIZZA_TOPPINGS_MODIFIER_MAP);

            // Guarantees a non-null list, so later contains, indexOf and size calls need no null
            // check.
            if(lastSelection == null)
                lastSelection = new ArrayList<MenuItemsEntity>();

            // Seeds the map with the prior selection so an immediate confirm still reports it.
            if(isModifier){
                mModifierSelectedItemsMap.put(mModifier.getId(),lastSelection);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.online_menu_bottom_sheet_modal, container, false);
        ButterKnife.bind(this, view);
        // GridLayoutManager extends LinearLayoutManager, so both fit this type; tablets get two
        // columns.
        LinearLayoutManager layoutManager = DineApp.isTablet(getActivity())
                ? new GridLayoutManager(getActivity(), 2)
                : new LinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs before the adapter is chosen, so the title and required label are set even when no
        // adapter matches.
        updateHeader();

        SelectableAdapter adapter= null;

        if(isModifier) {
            // Unlisted types, including PLAIN_TEXT_NO_INPUT, leave adapter null, so no list is
            // shown.
            switch (mModifier.getType()) {
                case MULTIPLE_SELECTION:
                case MULTIPLE_SELECTION_QUANTITY:
                    updateSubtitle();
                    adapter = new MultiSelectionAdapter(mModifier.getItems(), mModifier, this, lastSelection);
                    break;
                case MULTIPLE_SELECTION_NO_QUANTITY:
                    updateSubtitle();
                    // Needs the item entity from the arguments; a modifier instance created with a
                    // null item would fail here.
                    String defaultPriceSize = menuItemEntity.getDefaultPrice().getTitle();
                    adapter = new MultiSelectQteAdapter(defaultPriceSize, mModifier.getItems(), mModifier, lastSelection);
                    // Only this mode and the toppings mode show the save button; the others
                    // confirm on a tap.
                    setSaveListener(v -> onSaveClicked(v));
                    break;
                case SINGLE_SELECTION:
                    // Maps the saved item back to its row; indexOf returns -1 if that item is not
                    // in the modifier's list.
                    if(!lastSelection.isEmpty()) mLastOptionSelected = mModifier.getItems().indexOf(lastSelection.get(0));
                    adapter = new SingleSelectListAdapter(mModifier.getItems(), this, mLastOptionSelected);
                    break;
                case PIZZA_TOPPINGS:
                    // The shared selected-prices map is passed so earlier topping choices show
                    // again.
                    adapter = new PizzaAdapter(mModifier.getItems(),this.mSelectedPrices );
                    setSaveListener(v -> onPricesSaved(v));
                    break;
                default:
                    break;
            }

        }else{
            // Rows are price options; taps come back through onPriceSelected.
            adapter = new ModifierAdapter(menuItemEntity.getPrices(), this,
                    mLastOptionSelected);
            mRequiredTV.setText(getString(R.string.required));

        }

        if (adapter != null) {
            mRecyclerView.addItemDecoration(new MarginItemDecoration(getContext(), R.dimen.item_margin));
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Single-select tap: updateSelection clears the old choice first, so exactly the tapped item
     * is reported.
     */
    @Override public void onPositionSelected(int position) {
        updateSelection(position,true);
        if (mSelectionCallback != null) mSelectionCallback.onSelectionConfirmed(mModifier, mModifierSelectedItemsMap, false, mSelectedPrices);
        dismiss();
    }

    /**
     * Price mode skips the modifier map and passes the chosen entity straight through.
     */
    @Override public void onPriceSelected(PricesEntity entity) {
        if (mSelectionCallback != null) {
            mSelectionCallback.onPriceConfirmed(entity);
        }
        dismiss();
    }

    @Override
    public void onSelectionChanged(int position) {
        // Casts the adapter to the base type, then checks for the multi-select subtype before
        // using the limit.
        SelectableAdapter baseAdapter = (SelectableAdapter) mRecyclerView.getAdapter();
        if (baseAdapter instanceof MultiSelectionAdapter) {
            MultiSelectionAdapter adapter = (MultiSelectionAdapter) baseAdapter;
            // The selection and toggle only change when the item is already chosen or the
            // choices saved so far are below the modifier's maximum. The sheet is dismissed
            // either way.
            if (lastSelection.contains(mModifier.getItems().get(position))
                    || lastSelection.size() < mModifier.getMaxSelect()) {
                updateSelection(position, false);
                adapter.toggleSelectionWithLimit(position, mModifier.getMaxSelect());
            }
        } else {
            // Other adapters toggle without a limit check.
            updateSelection(position, false);
        }
        if (mSelectionCallback != null) mSelectionCallback.onSelectionConfirmed(mModifier, mModifierSelectedItemsMap, false, mSelectedPrices);
        dismiss();

    }

    /**
     * method to update the last selection when selected item is changed
     */
    private void updateSelection(int position, boolean isSingleSelection){
        // Single selection wipes the list and map, so a tap on item B with [A] saved gives [B].
        if( isSingleSelection  ) {
            lastSelection.clear();
            mModifierSelectedItemsMap.clear();
        }
        MenuItemsEntity itemsEntity = mModifier.getItems().get(position);
        int index = lastSelection.indexOf(itemsEntity);
        // Unseen item: appended, and the map entry is reset to the same list object.
        if(index == -1){
            lastSelection.add(itemsEntity);
            mModifierSelectedItemsMap.put(mModifier.getId(),lastSelection);
        }else{
            // Already present: removed, so tapping A with [A, B] saved leaves [B]; the map is
            // rebuilt with just this modifier's entry.
            if(lastSelection.contains(itemsEntity)){
                lastSelection.remove(itemsEntity);
                mModifierSelectedItemsMap.clear();
                mModifierSelectedItemsMap.put(mModifier.getId(),lastSelection);
            }
        }

    }

    /**
     * Sets the title from the modifier label or, when empty, from its limits; without a modifier
     * it shows the option-sizes title.
     */
    private void updateHeader() {
        String title = getString(R.string.option_sizes);
        boolean optional = false;
        if (mModifier != null) {
            title = mModifier.getLabel();
            if (title.isEmpty()) {
                // For example min 1, max 3 uses the range text, while min 2, max 2 uses the
                // fixed-count text; min 0 leaves the title empty.
                if ((mModifier.getMinSelect() >= 1) && (mModifier.getMaxSelect() != mModifier.getMinSelect()))
                    title = String.format(getString(R.string.min_max_range_modifier_text),
                            mModifier.getMinSelect(), mModifier.getMaxSelect());
                else if ((mModifier.getMinSelect() >= 1) && (mModifier.getMinSelect() == mModifier.getMaxSelect()))
                    title = String.format(getString(R.string.min_select_modifier_text),
                            mModifier.getMinSelect());
                else if ((mModifier.getMaxSelect() > 1) && (mModifier.getMinSelect() == 1))
                    title = String.format(getString(R.string.max_select_modifier_text),
                            mModifier.getMaxSelect());
            }

            // Zero minimum marks the group optional; any other minimum shows required.
            optional = mModifier.getMinSelect() == 0;
        }
        mRequiredTV.setText(optional ? getString(R.string.optional) : getString(R.string.required));
        mModifierTitle.setText(title);
    }

    /**
     * Called only for the multi-select modes; builds text in the CANADA locale.
     */
    private void updateSubtitle() {
        String subtitle;

        // With min 2 and max 4 this gives "Minimum: 2, Maximum: 4"; min 2 and max 0 gives
        // "Minimum: 2"; min 0 gives only the maximum.
        if (mModifier.getMinSelect() > 0 && mModifier.getMaxSelect() > 0) {
            subtitle = String.format(Locale.CANADA, "Minimum: %d, Maximum: %d",
                    mModifier.getMinSelect(), mModifier.getMaxSelect());
        } else if ((mModifier.getMinSelect() > 0)) {
            subtitle = String.format(Locale.CANADA, "Minimum: %d", mModifier.getMinSelect());
        } else {
            subtitle = String.format(Locale.CANADA, "Maximum: %d", mModifier.getMaxSelect());
        }

        mSubTitle.setText(subtitle);
        mSubTitle.setVisibility(View.VISIBLE);
    }

    /**
     * The button is hidden unless a mode calls this.
     */
    private void setSaveListener(View.OnClickListener listener) {
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setOnClickListener(listener);
    }

    /**
     * Assumes the current adapter is MultiSelectQteAdapter; the cast fails for any other adapter.
     */
    void onSaveClicked(View v){
        MultiSelectQteAdapter mult = (MultiSelectQteAdapter) mRecyclerView.getAdapter();
        ArrayList<MenuItemsEntity> selectedCountModifier = mult.getSelectedCount();
        mModifierSelectedItemsMap.clear();
        mModifierSelectedItemsMap.put(mModifier.getId(),selectedCountModifier);
        // The true flag tells the host this result came from the save button.
        if (mSelectionCallback != null) mSelectionCallback.onSelectionConfirmed(mModifier, mModifierSelectedItemsMap, true, mSelectedPrices);
        dismiss();
    }

    /**
     * Converts the adapter's map of chosen sizes back into item entities for the callback.
     */
    private void onPricesSaved(View view) {
        // The instanceof check makes the handler do nothing if another adapter is installed.
        if (mRecyclerView.getAdapter() instanceof PizzaAdapter) {
            PizzaAdapter adapter = (PizzaAdapter) mRecyclerView.getAdapter();
            mSelectedPrices = adapter.getSelectedCount();
            mModifierSelectedItemsMap.clear();
            Set<Integer> toppings = mSelectedPrices.keySet();
            String key = mModifier.getId();
            ArrayList<MenuItemsEntity> previousItemsSelected = new ArrayList<>();
            // Copied so the lookups below do not touch the modifier's own list reference.
            List<MenuItemsEntity> allMenuItems = new ArrayList<MenuItemsEntity>(mModifier.getItems());
            for (Integer item : toppings) {
                // Keys are treated as 1-based row numbers: key 3 selects the third item, index 2.
                MenuItemsEntity menuItemsEntity = allMenuItems.get(item-1);
                List<PricesEntity> priceSizes = new ArrayList<PricesEntity>(menuItemsEntity.getPrices());
                // Keeps only the price whose id matches the size chosen for this topping, so
                // picked prices normally hold one entry.
                org.apache.commons.collections4.CollectionUtils.filter(priceSizes, entity -> entity.getId().equals(mSelectedPrices.get(item).getId()));
                menuItemsEntity.setPickedPrices(priceSizes);
                if(mModifier.getType() == PIZZA_TOPPINGS) {
                    previousItemsSelected.add(menuItemsEntity);
                }else if (mModifier.getType() == MULTIPLE_SELECTION_NO_QUANTITY){
                    if(mModifierSelectedItemsMap.containsKey(item)){
                        previousItemsSelected = mModifierSelectedItemsMap.get(item);
                        previousItemsSelected.add(menuItemsEntity);
                    }
                }
            }

            // Stored under the modifier id, replacing anything cleared above.
            mModifierSelectedItemsMap.put(key,previousItemsSelected);

            if (mSelectionCallback != null) {
                mSelectionCallback.onSelectionConfirmed(mModifier, mModifierSelectedItemsMap, false, mSelectedPrices);
            }
            dismiss();
        }
    }

    /**
     * Needed before any selection; a null callback means results are dropped while the sheet still
     * dismisses.
     */
    public void setSelectionCallback(SelectionCallback selectionCallback) {
        mSelectionCallback = selectionCallback;
    }
}
