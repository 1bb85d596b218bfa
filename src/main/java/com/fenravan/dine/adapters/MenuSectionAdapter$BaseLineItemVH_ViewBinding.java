/*
 * Binds the two header text views of a menu line-item holder by id and clears them again on
 * unbind. Both lookups are optional, so either field stays null instead of throwing when the
 * inflated layout lacks that id.
 */
package com.fenravan.dine.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class MenuSectionAdapter$BaseLineItemVH_ViewBinding implements Unbinder {
  private MenuSectionAdapter.BaseLineItemVH target;

  public MenuSectionAdapter$BaseLineItemVH_ViewBinding(MenuSectionAdapter.BaseLineItemVH target,
      View source) {
    this.target = target;

    target.mMealTypeTitle = Utils.findOptionalViewAsType(source, R.id.meal_type, "field 'mMealTypeTitle'", TextView.class);
    target.mAvailableHours = Utils.findOptionalViewAsType(source, R.id.available_hours, "field 'mAvailableHours'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuSectionAdapter.BaseLineItemVH target = this.target;
    // Unbind works once: target is cleared first, so a second call finds it null and fails fast
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMealTypeTitle = null;
    target.mAvailableHours = null;
  }
}
