/*
 * Connects the payment method row's title view to the holder's mTitle field and clears it on
 * unbind. unbind may be called once; a second call throws.
 */
package com.fenravan.dine.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class PaymentMethodsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PaymentMethodsAdapter.ViewHolder target;

    public PaymentMethodsAdapter$ViewHolder_ViewBinding(PaymentMethodsAdapter.ViewHolder target, View source) {
        this.target = target;

        // Throws if the row has no view with this id or the view is not a TextView.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        PaymentMethodsAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
    }
}
