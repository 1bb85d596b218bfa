/*
 * Attaches PizzaHeaderVH's four column views from the header layout and clears them on unbind.
 * Because target is nulled first, a second unbind throws IllegalStateException.
 */
package com.fenravan.dine.adapters.holders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class PizzaHeaderVH_ViewBinding implements Unbinder {
  private PizzaHeaderVH target;

  public PizzaHeaderVH_ViewBinding(PizzaHeaderVH target, View source) {
    this.target = target;

    target.full = Utils.findRequiredView(source, R.id.list_item_pizza_header_full, "field 'full'");
    target.halfLeft = Utils.findRequiredView(source, R.id.list_item_pizza_header_left, "field 'halfLeft'");
    target.halfRight = Utils.findRequiredView(source, R.id.list_item_pizza_header_right, "field 'halfRight'");
    // This lookup, unlike the other three, has no required check: extra is null when the layout
    // has no view with this id.
    target.extra = source.findViewById(R.id.list_item_pizza_header_double);
  }

  @Override
  public void unbind() {
    PizzaHeaderVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.full = null;
    target.halfLeft = null;
    target.halfRight = null;
    target.extra = null;
  }
}
