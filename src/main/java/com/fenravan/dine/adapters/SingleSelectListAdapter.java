/*
 * Single-choice list of menu modifier options built on SelectableAdapter. Every row is inflated
 * from one layout into a SingleVH that reports clicks back to this adapter, and onBindViewHolder
 * casts each holder to MenuItemViewHolder. The row at mSelectedItem is drawn as selected, and a
 * long click passes its position to the SelectionCallback.
 */
package com.fenravan.dine.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenravan.dine.R;
import com.fenravan.dine.adapters.holders.MenuItemViewHolder;
import com.fenravan.dine.adapters.holders.SingleVH;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;

import java.util.List;

public class SingleSelectListAdapter<T, H extends RecyclerView.ViewHolder> extends SelectableAdapter<T, H> implements SelectableAdapter.OnItemClickListener {

    /**
     * -1 matches no row, so nothing is drawn as selected; it is set only in the constructor.
     */
    private int mSelectedItem = -1;

    // Define listener member variable
    private SelectionCallback callback;

    // Define the listener interface
    public interface SelectionCallback {
        void onPositionSelected(int selectedItem);
    }

    public SingleSelectListAdapter(List<T> values, SelectionCallback listener, int selectedPosition) {
        super(values);
        this.mSelectedItem = selectedPosition;
        this.callback = listener;
        // Also records the starting position in the base class's selection state, alongside
        // mSelectedItem.
        toggleSelection(selectedPosition);
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.online_menu_modifier_item, parent, false);
        // Unchecked cast: H must be a type that SingleVH is an instance of.
        return (H) new SingleVH(view, this);
    }


    @Override
    public void onBindViewHolder(final H holder,
                                 final int position) {
        final MenuItemViewHolder viewHolder = (MenuItemViewHolder) holder;
        viewHolder.bindWithSelection(getItem(position), position, position == mSelectedItem);
    }

    @Override
    public void onItemClick(int position) {
    }

    /**
     * Only long clicks report a choice, and a null callback means the choice isn't reported.
     */
    @Override
    public void onItemLongClick(MenuItemsEntity l, int position) {
        if (callback != null) {
            callback.onPositionSelected(position);
        }
    }
}
