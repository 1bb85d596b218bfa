/*
 * Links CutleryVH.name to the menu_item_title view of a cutlery row, and releases that link on
 * unbind, which may be called only once.
 */
package com.fenravan.dine.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class CutleryAdapter$CutleryVH_ViewBinding implements Unbinder {
  private CutleryAdapter.CutleryVH target;

  public CutleryAdapter$CutleryVH_ViewBinding(CutleryAdapter.CutleryVH target, View source) {
    this.target = target;

    // Throws at once, naming field 'name', if the row has no TextView with that id.
    target.name = Utils.findRequiredViewAsType(source, R.id.menu_item_title, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    CutleryAdapter.CutleryVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
