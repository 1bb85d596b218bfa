/*
 * Fills an AutoSuggestAdapter.ViewHolder's icon and text fields from the dropdown row view, and
 * clears them again on unbind.
 */
package com.fenravan.dine.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class AutoSuggestAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AutoSuggestAdapter.ViewHolder target;

  public AutoSuggestAdapter$ViewHolder_ViewBinding(AutoSuggestAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at construction, quoting the field name, if the row lacks a view of that
    // id and type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.list_item_simple_icon, "field 'icon'", ImageView.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.list_item_simple_txt, "field 'txt'", TextView.class);
  }

  @Override
  public void unbind() {
    AutoSuggestAdapter.ViewHolder target = this.target;
    // unbind may run only once: the target is dropped before the fields are cleared, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.txt = null;
  }
}
