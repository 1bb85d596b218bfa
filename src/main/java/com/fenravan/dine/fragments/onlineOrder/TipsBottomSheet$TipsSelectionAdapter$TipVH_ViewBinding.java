/*
 * Fills the name TextView of a tip row holder from its inflated row view by id, failing if the
 * view is absent, and unbind sets it back to null.
 */
package com.fenravan.dine.fragments.onlineOrder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class TipsBottomSheet$TipsSelectionAdapter$TipVH_ViewBinding implements Unbinder {
  private TipsBottomSheet.TipsSelectionAdapter.TipVH target;

  public TipsBottomSheet$TipsSelectionAdapter$TipVH_ViewBinding(TipsBottomSheet.TipsSelectionAdapter.TipVH target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.menu_item_title, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    TipsBottomSheet.TipsSelectionAdapter.TipVH target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
