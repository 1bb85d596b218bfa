/*
 * Shows a modifier's menu items as selectable rows and reports taps to an optional listener. The
 * adapter is the click listener for every holder it creates. A row tap reaches the holder's
 * onClick, which reads the entity stored as the row's tag and calls onItemLongClick, which passes
 * the position to the callback. Selection state comes from the base SelectableAdapter and is
 * handed to the holder on each bind, which shows a check icon beside selected titles. Subclasses
 * supply their own holder type through createModifierViewHolder.
 */
package com.fenravan.dine.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.fenravan.dine.R;
import com.fenravan.dine.adapters.holders.MenuItemViewHolder;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.ModifiersEntity;

import java.util.List;

public class MultiSelectionAdapter<T extends MultiSelectionAdapter.ModifierViewHolder> extends
        SelectableAdapter<MenuItemsEntity, RecyclerView.ViewHolder> implements SelectableAdapter.OnItemClickListener {
    /**
     * Package-visible so the quantity subclass can read the last choices and the modifier.
     */
    List<MenuItemsEntity> mLastSelectedItems;
    ModifiersEntity mModifier;
    private MultiSelectionListener callback;

    public MultiSelectionAdapter(List<MenuItemsEntity> menuItems, ModifiersEntity modifier,
                                 MultiSelectionListener
                                         callback, List<MenuItemsEntity> lastSelectedItems) {
        super(menuItems);
        this.callback = callback;
        this.mModifier = modifier;
        this.mLastSelectedItems = lastSelectedItems;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindModifierViewHolder((ModifierViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createModifierViewHolder(parent, viewType);
    }

    public T createModifierViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.online_menu_modifier_item, parent, false);
        // Unchecked cast that holds only when T is ModifierViewHolder itself; the quantity
        // subclass overrides this method to return its own holder.
        return (T) new ModifierViewHolder(view, this);
    }

    public void bindModifierViewHolder(ModifierViewHolder holder, int position) {
        MenuItemsEntity obj = items.get(position);
        holder.bindWithSelection(obj, position, isSelected(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemLongClick(MenuItemsEntity entity, int position) {
        // A null callback makes both click paths do nothing.
        if (callback != null) {
            callback.onSelectionChanged(position);
        }
    }

    @Override
    public void onItemClick(int position) {
        if (callback != null) {
            callback.onSelectionChanged(position);
        }
    }

    static class ModifierViewHolder extends MenuItemViewHolder<MenuItemsEntity> {
        @BindView(R.id.menu_item_title)
        TextView mTitle;
        @BindView(R.id.price)
        TextView mPrice;
        protected MenuItemsEntity item;
        /**
         * Mirrors the selection passed at the last bind; the quantity holder flips it on taps.
         */
        protected boolean selected;
        protected final OnItemClickListener listener;

        ModifierViewHolder(View view, OnItemClickListener clickListener) {
            super(view);
            listener = clickListener;
        }

        public void onClick(View view) {
            if (listener != null) {
                // The entity comes from the tag set in bindWithSelection, so it matches the item
                // last bound to this row.
                listener.onItemLongClick((MenuItemsEntity) view.getTag(), getAdapterPosition());
            }
        }

        @Override
        public void bindWithSelection(MenuItemsEntity entity, int position, boolean isSelected) {
            this.selected = isSelected;
            this.item = entity;
            setSelectedState(isSelected);
            // The listener and tag are reset on every bind, so a reused row never keeps the
            // previous item's entity.
            itemView.setOnClickListener(this::onClick);
            itemView.setTag(entity);
            mTitle.setText(entity.getName());
            // Goes through the overridable setPrice, so a subclass can show another price.
            setPrice(entity.getDefaultPrice().getFormattedPrice());
        }

        protected void setPrice(String price) {
            mPrice.setText(price);
            mPrice.setVisibility(View.VISIBLE);
        }

        void setSelectedState(boolean isSelected) {
            if (isSelected) {
                setTitleDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable
                        .ic_check_purple_24dp));
            } else {
                setTitleDrawable(null);
            }
        }

        private void setTitleDrawable(Drawable drawable) {
            mTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    public interface MultiSelectionListener {
        void onSelectionChanged(int position);
    }
}
