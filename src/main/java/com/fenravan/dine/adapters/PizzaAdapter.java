/*
 * Shows a header row followed by one radio row per MenuItemsEntity, so adapter position p shows
 * list item p - 1. The chosen price for each row is kept in mSelectedPrices, keyed by adapter
 * position rather than list index. The map is the caller's own instance, held by reference and
 * handed back by getSelectedCount, so the caller sees every change. PizzaRadioVH reports changes
 * through onSelectionChanged, which stores or removes the chosen PricesEntity. isSelected and
 * getSelectedPriceIndex read that map back when rows are bound.
 */
package com.fenravan.dine.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fenravan.dine.R;
import com.fenravan.dine.adapters.content.ItemSelectionListener;
import com.fenravan.dine.adapters.holders.BaseViewHolder;
import com.fenravan.dine.adapters.holders.PizzaHeaderVH;
import com.fenravan.dine.adapters.holders.PizzaRadioVH;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.PricesEntity;

import java.util.HashMap;
import java.util.List;

public class PizzaAdapter extends SelectableAdapter<MenuItemsEntity, RecyclerView.ViewHolder> implements ItemSelectionListener {
  
  /**
   * View types: HEADER is -1, used only at position 0; every other position is ROW, 0.
   */
  private static int HEADER = -1;
  private static int ROW = 0;
  
  /**
   * The constructor replaces this empty map with the caller's map.
   */
  private HashMap<Integer, PricesEntity> mSelectedPrices = new HashMap<>();

  @Override  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItemViewHolder((BaseViewHolder) holder, position);
  }

  @Override  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  public PizzaAdapter(List<MenuItemsEntity> list, HashMap<Integer, PricesEntity> mSelectedPrices) {
    super(list);
    this.mSelectedPrices = mSelectedPrices;
  }

  public BaseViewHolder<MenuItemsEntity> createItemViewHolder(ViewGroup parent, int viewType) {
    if (viewType == HEADER) {
      return new PizzaHeaderVH(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.list_item_pizza_header, parent, false));
    }
    return new PizzaRadioVH(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.list_item_pizza_radio, parent, false), this);
  }

  public void bindItemViewHolder(BaseViewHolder<MenuItemsEntity> holder, int position) {
    if (getItemViewType(position) != HEADER) {
      // The row at adapter position p binds list item p - 1 along with its selection state and the
      // index of the chosen option.
      int selectedPrice = getSelectedPriceIndex(position);
      ((PizzaRadioVH) holder).bindOptions(getItem(position - 1), position, isSelected(position), selectedPrice);

    } else {
      // At position 0, getItem(0) binds the first list item and its number of prices to the
      // header.
      holder.bind(getItem(position),
          getItem(position).getPrices().size());
    }
  }

  /**
   * Turns the chosen price's title into an option index, ignoring case: "Whole" 0, "Left" 1,
   * "Right" 2, "Double" 3. An unselected row, an empty title or any other title gives -1.
   */
  private int getSelectedPriceIndex(int position) {
    int selectedPrice = -1;
    if (isSelected(position)) {
      String selectedPriceStr = mSelectedPrices.get(position).getTitle();
      if (!selectedPriceStr.isEmpty()) {
        if (selectedPriceStr.equalsIgnoreCase("Whole")) {
          selectedPrice = 0;
        } else if (selectedPriceStr.equalsIgnoreCase("Left")) {
          selectedPrice = 1;
        } else if (selectedPriceStr.equalsIgnoreCase("Right")) {
          selectedPrice = 2;
        } else if (selectedPriceStr.equalsIgnoreCase("Double")) {
          selectedPrice = 3;
        }
      }
    }
    return selectedPrice;
  }

  @Override public int getItemCount() {
    return super.getItemCount() + 1 /*for the header*/;
  }

  @Override public int getItemViewType(int position) {
    return (position == 0 ? HEADER : ROW);
  }

  @Override
  public boolean isSelected(int position) {
    // Selection is read from the price map, not from the base class's state, so removing a map
    // entry unselects the row.
    return mSelectedPrices.get(position) != null;
  }

  public HashMap<Integer, PricesEntity> getSelectedCount() {
    return mSelectedPrices;
  }

  @Override
  public void onSelectionChanged(int position, int priceSelected) {
    // Row positions run from 1 to items.size() because of the header. With 3 items, positions 1 to
    // 3 are accepted, and a priceSelected of -1 clears the entry.
    if (priceSelected != -1 && position <= items.size()) {
      setSelected(position, true);
      List<PricesEntity> pricesEntityList = getItem(position - 1).getPrices();
      
      // An item with no prices stores PricesEntity.EMPTY whatever the index; otherwise
      // priceSelected indexes that item's price list.
      PricesEntity selectedPrice = pricesEntityList.isEmpty() ? PricesEntity.EMPTY : pricesEntityList.get(priceSelected);
      mSelectedPrices.put(position, selectedPrice);
      
    } else {
      mSelectedPrices.remove(position);
    }
  }

  @Override
  public void onItemClick(int position) {}

  @Override
  public void onItemLongClick(MenuItemsEntity newsEntry, int position) {}

}
