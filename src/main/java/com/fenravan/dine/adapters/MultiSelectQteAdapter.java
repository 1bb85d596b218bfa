/*
 * Lets the user pick several modifier items and set a quantity for each. Items start selected when
 * they appear in the last-selected list. Tapping a row toggles it, and the minus and plus buttons
 * change its count. The holder reports each change back to this adapter through the menu item
 * listener, which stores the quantity on the entity and calls setSelected. The overridden
 * setSelected keeps the entities list in step with the selection, so getSelectedCount can return
 * it.
 */
package com.fenravan.dine.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenravan.dine.R;
import com.fenravan.dine.adapters.content.MenuItemActionListener;
import com.fenravan.dine.webservices.singleapp.MenuItemsEntity;
import com.fenravan.dine.webservices.singleapp.ModifiersEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MultiSelectQteAdapter extends MultiSelectionAdapter<MultiSelectionAdapter.ModifierViewHolder> implements MenuItemActionListener {
    /**
     * Holds each selected entity once, in the order it was selected.
     */
    private final ArrayList<MenuItemsEntity> entities = new ArrayList<>();
    private String price;

    public MultiSelectQteAdapter(String price,
                                 List<MenuItemsEntity> items,
                                 ModifiersEntity modifier,
                                 ArrayList<MenuItemsEntity> lastSelectedItems) {
        // No selection listener is passed, so the base class's callback is null and its click
        // forwarding does nothing here.
        super(items, modifier, null, lastSelectedItems);

        this.price = price;
        // mLastSelectedItems is set by the super constructor, so the loop can read it here; each
        // match is marked selected and added to entities.
        for (MenuItemsEntity item : this.mLastSelectedItems) {
            setSelected(items.indexOf(item), true);
        }
    }

    @Override
    public MultiSelectionAdapter.ModifierViewHolder createModifierViewHolder(ViewGroup parent,
                                                                             int viewType) {
        return createQteViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because both creation paths return a QteViewHolder.
        bindQteViewHolder((QteViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createQteViewHolder(parent, viewType);
    }

    public QteViewHolder createQteViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.online_menu_modifier_item, parent, false);

        return new QteViewHolder(view, price, this);
    }

    public void bindQteViewHolder(QteViewHolder holder, int position) {
        // bind resets an unselected row's count to "1"; a selected row gets its count below.
        holder.bind(mModifier, items.get(position), isSelected(position));
        if (isSelected(position)) {
            // The shown quantity comes from the matching entry in mLastSelectedItems when there is
            // one, else from the item at this position.
            int index = mLastSelectedItems.indexOf(items.get(position));

            holder.setSelectedState(true);
            holder.qte.setText(String.valueOf(index >= 0
                    ? mLastSelectedItems.get(index).getQte() : items.get(position).getQte()));
        }
    }

    @Override
    public void onItemLongClick(MenuItemsEntity entity, int position) {

    }

    @Override
    public void onItemAdded(MenuItemsEntity entity, int position, int qte) {
        // Storing the quantity on the entity lets bindQteViewHolder show it again when no
        // last-selected entry matches.
        entity.setQte(qte);
        setSelected(position, true);
    }

    @Override
    public void onItemRemoved(MenuItemsEntity entity, int position, int qte) {
        // The item stays selected with the quantity left; 0 drops the selection.
        entity.setQte(qte);
        setSelected(position, qte > 0);
    }

    @Override
    protected void setSelected(int position, boolean isSelected) {
        // The base selection is updated first, then the entities list. A repeated select adds
        // nothing, and deselecting an absent entity leaves the list unchanged.
        super.setSelected(position, isSelected);
        MenuItemsEntity entity = items.get(position);

        if (isSelected) {
            if (!entities.contains(entity)) {
                entities.add(entity);
            }
        } else {
            entities.remove(entity);
        }
    }

    /**
     * Returns the live list itself, not a copy or a number, so callers see later changes.
     */
    public ArrayList<MenuItemsEntity> getSelectedCount() {
        return entities;
    }

    static class QteViewHolder extends ModifierViewHolder {
        @BindView(R.id.view_qte_root)
        LinearLayout qteRoot;
        @BindView(R.id.view_qte_minus)
        ImageButton minus;
        @BindView(R.id.view_qte_plus)
        ImageButton plus;
        @BindView(R.id.view_qte_count)
        TextView qte;
        private String price;

        QteViewHolder(View view, String price, MenuItemActionListener listener) {
            // The cast assumes the listener also implements the base click interface, which this
            // adapter does through MultiSelectionAdapter.
            super(view, (SelectableAdapter.OnItemClickListener) listener);
            this.price = price;
        }

        public void bind(ModifiersEntity modifier, MenuItemsEntity entity, boolean isSelected) {
            super.bindWithSelection(entity, getAdapterPosition(), isSelected);
            if (isSelected) {
                setControlsVisibility(View.VISIBLE);
            } else {
                setControlsVisibility(View.GONE);
                qte.setText("1");
            }

            // Set after bindWithSelection so it replaces the base row listener: here a tap toggles
            // the row instead of forwarding a long click.
            itemView.setOnClickListener(view -> onItemViewClick(view));
        }

        @OnClick(R.id.view_qte_minus)
        void onMinus() {
            // The quantity never goes below 1
            int qte = getQuantity() - 1;
            if (qte < 1) {
                return;
            }

            // For example, a count of 3 becomes 2, and the adapter stores 2 while the row stays
            // selected.
            this.qte.setText(String.format(Locale.CANADA, "%d", qte));
            ((MenuItemActionListener) listener).onItemRemoved(item, getAdapterPosition(), qte);
        }

        @OnClick(R.id.view_qte_plus)
        void onPlus() {
            // Nothing caps the count; each tap adds one and reports the new total to the adapter.
            int qte = getQuantity();

            qte += 1;
            this.qte.setText(String.format(Locale.CANADA, "%d", qte));
            ((MenuItemActionListener) listener).onItemAdded(item, getAdapterPosition(), qte);
        }

        // Always shows the price given to the holder, not the item's own price
        @Override
        protected void setPrice(String price) {
            super.setPrice(this.price);
        }

        private void onItemViewClick(View view) {
            if (qteRoot != null) {
                // selected still holds the old state here. When it was false, the row turns on
                // with its current count; otherwise it turns off and reports 0, which deselects
                // it. The flag flips last.
                setSelectedState(!selected);

                if (!selected) {
                    setControlsVisibility(View.VISIBLE);
                    int qte = getQuantity();

                    ((MenuItemActionListener) listener).onItemAdded(item, getAdapterPosition(), qte);
                } else {
                    setControlsVisibility(View.GONE);
                    ((MenuItemActionListener) listener).onItemRemoved(item, getAdapterPosition(), 0);
                }

                selected = !selected;
            }
        }

        private int getQuantity() {
            // Throws NumberFormatException if the text is not a whole number; the shown code only
            // ever writes digits to it.
            return Integer.parseInt(qte.getText().toString());
        }

        private void setControlsVisibility(int visibility) {
            qteRoot.setVisibility(visibility);
            minus.setVisibility(visibility);
            qte.setVisibility(visibility);
            plus.setVisibility(visibility);
        }
    }
}
