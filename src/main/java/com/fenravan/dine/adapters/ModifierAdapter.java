/*
 * Shows a list of PricesEntity options using the single-selection support inherited from
 * SingleSelectListAdapter, which supplies items and isSelected. The adapter passes itself to each
 * ModifierViewHolder as its click callback. A row click therefore goes from the holder to
 * onItemClick, which passes the chosen PricesEntity to the OnModifierSelectedListener given at
 * construction.
 */
package com.fenravan.dine.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenravan.dine.R;
import com.fenravan.dine.adapters.holders.SingleVH;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.PricesEntity;

import java.util.List;

public class ModifierAdapter extends SingleSelectListAdapter<PricesEntity, RecyclerView.ViewHolder>
    implements SelectableAdapter.OnItemClickListener {

  private final OnModifierSelectedListener callback;
  
  public ModifierAdapter(List<PricesEntity> prices, OnModifierSelectedListener callback, int del) {
    super(prices, null, del);
    this.callback = callback;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemViewHolder(parent, viewType);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItemViewHolder((ModifierViewHolder) holder, position);
  }

  public ModifierViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.online_menu_modifier_item, parent, false);
    // The adapter itself is the click callback, so row clicks end up in onItemClick below.
    return new ModifierViewHolder(view, this);
  }

  public void bindItemViewHolder(ModifierViewHolder holder, int position) {
    // Selection state comes from the inherited isSelected, so the holder shows whatever the base
    // class tracks for this position.
    holder.bindWithSelection(items.get(position), position, isSelected(position));
  }

  @Override public void onItemClick(int position) {
    callback.onPriceSelected(items.get(position));
  }

  /**
   * Long clicks are ignored here.
   */
  @Override public void onItemLongClick(MenuItemsEntity newsEntry, int position) {
  }

  public interface OnModifierSelectedListener {
    void onPriceSelected(PricesEntity menuItemModifier);
  }

  class ModifierViewHolder extends SingleVH<PricesEntity> {

    private final SelectableAdapter.OnItemClickListener callback;

    ModifierViewHolder(View itemView, SelectableAdapter.OnItemClickListener callback) {
      super(itemView);
      this.callback = callback;
    }

    @Override public void bindWithSelection(PricesEntity item, int position, boolean selected) {
      super.bindWithSelection(item, position, selected);
      // The position is stored in the tag and the click listener is set again on every bind, so a
      // click reports the position this view was bound to most recently.
      itemView.setTag(position);
      mTitle.setText(item.getTitle());
      mPrice.setText(item.getFormattedPrice());
      itemView.setOnClickListener(view -> onItemClicked(view));
    }

    private void onItemClicked(View view) {
      if (callback != null) {
        // The tag holds a boxed Integer set in bindWithSelection; the cast unboxes it.
        callback.onItemClick((int) view.getTag());
      }
    }
  }
}
