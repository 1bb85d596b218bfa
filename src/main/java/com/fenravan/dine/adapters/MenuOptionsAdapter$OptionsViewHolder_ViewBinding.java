/*
 * Fills an OptionsViewHolder's title and price fields from the item_name and item_price views, and
 * clears them on unbind.
 */
package com.fenravan.dine.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class MenuOptionsAdapter$OptionsViewHolder_ViewBinding implements Unbinder {
  private MenuOptionsAdapter.OptionsViewHolder target;

  public MenuOptionsAdapter$OptionsViewHolder_ViewBinding(MenuOptionsAdapter.OptionsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the option row lacks that TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'mTitle'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'mPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuOptionsAdapter.OptionsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw instead of running again.
    this.target = null;

    target.mTitle = null;
    target.mPrice = null;
  }
}
