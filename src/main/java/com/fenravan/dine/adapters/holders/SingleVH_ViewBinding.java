/*
 * Binds SingleVH's title, price and radio views by id with type checks, and clears them on unbind.
 * A second unbind throws IllegalStateException because target is nulled first.
 */
package com.fenravan.dine.adapters.holders;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class SingleVH_ViewBinding implements Unbinder {
  private SingleVH target;

  public SingleVH_ViewBinding(SingleVH target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.menu_item_title, "field 'mTitle'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mRadio = Utils.findRequiredViewAsType(source, R.id.radio_btn, "field 'mRadio'", RadioButton.class);
  }

  @Override
  public void unbind() {
    SingleVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPrice = null;
    target.mRadio = null;
  }
}
