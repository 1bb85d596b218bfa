/*
 * Extends the base holder binding for menu rows. The superclass constructor binds the optional
 * header views first, then this one binds the sub-section title and item count views, which are
 * required and throw if missing. Unbind clears these two fields before delegating to the
 * superclass unbind, and each level keeps its own target reference.
 */
package com.fenravan.dine.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class MenuSectionAdapter$RowVH_ViewBinding extends MenuSectionAdapter$BaseLineItemVH_ViewBinding {
  private MenuSectionAdapter.RowVH target;

  public MenuSectionAdapter$RowVH_ViewBinding(MenuSectionAdapter.RowVH target, View source) {
    super(target, source);

    this.target = target;

    target.mSubSectionTitle = Utils.findRequiredViewAsType(source, R.id.menu_sub_section, "field 'mSubSectionTitle'", TextView.class);
    target.mNoOfItems = Utils.findRequiredViewAsType(source, R.id.no_of_items, "field 'mNoOfItems'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuSectionAdapter.RowVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubSectionTitle = null;
    target.mNoOfItems = null;

    super.unbind();
  }
}
