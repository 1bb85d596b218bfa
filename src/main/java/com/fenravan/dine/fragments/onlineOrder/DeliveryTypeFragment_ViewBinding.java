/*
 * Binds the delivery and pickup buttons of DeliveryTypeFragment by id from the inflated root and
 * clears them in unbind. A lookup fails if either view is missing. Calling unbind a second time
 * throws because target is already null. No click listeners are set here.
 */
package com.fenravan.dine.fragments.onlineOrder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class DeliveryTypeFragment_ViewBinding implements Unbinder {
  private DeliveryTypeFragment target;

  public DeliveryTypeFragment_ViewBinding(DeliveryTypeFragment target, View source) {
    this.target = target;

    target.mDeliveryButton = Utils.findRequiredViewAsType(source, R.id.delivery_button, "field 'mDeliveryButton'", Button.class);
    target.mPickupButton = Utils.findRequiredViewAsType(source, R.id.pickup_button, "field 'mPickupButton'", Button.class);
  }

  @Override
  public void unbind() {
    DeliveryTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeliveryButton = null;
    target.mPickupButton = null;
  }
}
