/*
 * Holder base for menu rows that turns the plain bind into an unselected call of
 * bindWithSelection. Subclasses render only through the selection-aware method, and bind is final
 * so that route can't be bypassed.
 */
package com.fenravan.dine.adapters.holders;

import android.view.View;

public abstract class MenuItemViewHolder<T> extends BaseViewHolder<T> {

    public MenuItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    final public void bind(T data, int position) {
        bindWithSelection(data, position, false);
    }

    public abstract void bindWithSelection(T data, int position, boolean selected);
}
