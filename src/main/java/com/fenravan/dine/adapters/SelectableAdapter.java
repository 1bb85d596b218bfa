package com.fenravan.dine.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract adapter with multi item selection capabilities.
 */
public abstract class SelectableAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private static final String TAG = SelectableAdapter.class.getSimpleName();
    //List of items currently of this adapter
    protected List<T> items = new ArrayList<>();
    // Keeps track of selected items
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public SelectableAdapter() {
        // The field already holds a new array; this only replaces it.
        selectedItems = new SparseBooleanArray();
    }

    public SelectableAdapter(List<T> items) {
        this.items = items;
    }

    public T getItem(int index) {
        // Out-of-range indexes return the last item; an empty list still throws.
        return index <= items.size() - 1 ? items.get(index) : items.get(items.size() - 1);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Indicates if the item at position position is selected
     * @param position Position of the item to check
     * @return true if the item is selected, false otherwise
     */
    public boolean isSelected(int position) {
        // Builds the full list of keys on every call, so this is linear in the number of selected
        // items.
        return getSelectedItems().contains(position);
    }

    /**
     * Toggle the selection status of the item at a given position
     * @param position Position of the item to toggle the selection status for
     */
    public void toggleSelection(int position) {
        // A missing position counts as unselected; deselecting deletes the key rather than storing
        // false.
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * Clear selected items
     */
    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Count the selected items
     * @return Selected items count
     */
    private int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Indicates the list of selected items
     * @return List of selected items positions
     */
    public List<Integer> getSelectedItems() {
        // Keys come back in ascending position order, as SparseBooleanArray keeps them sorted.
        List<Integer> items =
                new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); ++i) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Setting false removes the key, so it no longer counts in getSelectedCount and getSelectedItems.
     */
    protected void setSelected(int position, boolean value) {
        if (value) {
            selectedItems.put(position, true);
        } else {
            selectedItems.delete(position);
        }
    }

    public boolean isWithinLimit(int limit) {
        return getSelectedCount() <= limit;
    }

    /**
     * Toggle the selection status of the item at a given position
     * @param position Position of the item to toggle the selection status for
     * @param limit number of selectable item
     */
    public void toggleSelectionWithLimit(int position, int limit) {
        // Below the limit a tap toggles; at or above it a tap can only deselect. With limit 3 and
        // 3 selected, tapping a fourth item does nothing.
        if (getSelectedCount() < limit) {
            if (selectedItems.get(position, false)) {
                selectedItems.delete(position);
            } else {
                selectedItems.put(position, true);
            }
        } else {
            selectedItems.delete(position);
        }

        notifyItemChanged(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(MenuItemsEntity item, int position);
    }
}
