/*
 * Wires the address fragment's views to its fields and sends submit-button clicks to its
 * onSubmitAddress method; unbind undoes all of it. The constructor looks up each view in the given
 * root by id, and each required lookup fails if the view is absent or of the wrong type. The
 * submit button is also kept in its own field, so unbind can detach its listener after the
 * fragment's fields are cleared. unbind works once; a second call finds target null and throws.
 */
package com.fenravan.dine.fragments.onlineOrder;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class DeliveryAddressIdentifierFragment_ViewBinding implements Unbinder {
  private DeliveryAddressIdentifierFragment target;

  private View submitBtnView;

  public DeliveryAddressIdentifierFragment_ViewBinding(
      final DeliveryAddressIdentifierFragment target, View source) {
    this.target = target;

    View view;
    target.mUserInputAddress = Utils.findRequiredViewAsType(source, R.id.address_user_input, "field 'mUserInputAddress'", AutoCompleteTextView.class);
    target.mAddressVerified = Utils.findRequiredViewAsType(source, R.id.address_checkbox, "field 'mAddressVerified'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.order_submit, "field 'mSubmitBtn' and method 'onSubmitAddress'");
    target.mSubmitBtn = Utils.castView(view, R.id.order_submit, "field 'mSubmitBtn'", Button.class);
    submitBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap calls onSubmitAddress once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitAddress(v);
      }
    });
    target.mNoDelivery = Utils.findRequiredViewAsType(source, R.id.no_delivery_tv, "field 'mNoDelivery'", TextView.class);
    target.mMapContainer = Utils.findRequiredView(source, R.id.map_container, "field 'mMapContainer'");
  }

  @Override
  public void unbind() {
    DeliveryAddressIdentifierFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserInputAddress = null;
    target.mAddressVerified = null;
    target.mSubmitBtn = null;
    target.mNoDelivery = null;
    target.mMapContainer = null;

    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
