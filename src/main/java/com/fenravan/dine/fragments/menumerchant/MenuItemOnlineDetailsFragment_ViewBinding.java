/*
 * Binds the add-to-cart button to addItemToCart through a debouncing click listener, on top of the
 * base class's bindings, and removes that listener again in unbind.
 */
package com.fenravan.dine.fragments.menumerchant;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class MenuItemOnlineDetailsFragment_ViewBinding extends AbstractMenuItemFragment_ViewBinding {
  private MenuItemOnlineDetailsFragment target;

  private View viewAddToCart;

  public MenuItemOnlineDetailsFragment_ViewBinding(final MenuItemOnlineDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_cart, "method 'addItemToCart'");
    viewAddToCart = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive right after one it has
    // just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addItemToCart(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws; the listener is cleared before the base bindings are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewAddToCart.setOnClickListener(null);
    viewAddToCart = null;

    super.unbind();
  }
}
