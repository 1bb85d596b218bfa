/*
 * Finds the title text view and the cart-sheet recycler view inside a given root view and stores
 * them on the fragment's fields, then clears those fields again when unbind is called; a missing
 * or wrongly typed view makes the constructor throw.
 */
package com.fenravan.dine.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class PaymentsBottomSheetFragment_ViewBinding implements Unbinder {
    private PaymentsBottomSheetFragment target;

    public PaymentsBottomSheetFragment_ViewBinding(PaymentsBottomSheetFragment target, View source) {
        this.target = target;

        target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mPageTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_cart_sheet, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PaymentsBottomSheetFragment target = this.target;
        // A second unbind throws here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPageTitle = null;
        target.mRecyclerView = null;
    }
}
