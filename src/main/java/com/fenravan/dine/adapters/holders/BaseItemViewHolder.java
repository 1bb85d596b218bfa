/*
 * Generic RecyclerView holder whose bind hook is empty by default, so subclasses override it only
 * when they need to fill views from an item.
 */
package com.fenravan.dine.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseItemViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(T item) {

    }
}
