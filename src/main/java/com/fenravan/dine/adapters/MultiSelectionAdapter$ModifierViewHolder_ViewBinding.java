/*
 * Connects a modifier row's title and price text views to the holder's fields and clears them on
 * unbind; the quantity binding builds on this one.
 */
package com.fenravan.dine.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class MultiSelectionAdapter$ModifierViewHolder_ViewBinding implements Unbinder {
    private MultiSelectionAdapter.ModifierViewHolder target;

    public MultiSelectionAdapter$ModifierViewHolder_ViewBinding(MultiSelectionAdapter
                                                                        .ModifierViewHolder target, View source) {
        this.target = target;

        // A missing id or a view of another type throws here, naming the field in the message.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.menu_item_title, "field 'mTitle'", TextView.class);
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        MultiSelectionAdapter.ModifierViewHolder target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mPrice = null;
    }
}
