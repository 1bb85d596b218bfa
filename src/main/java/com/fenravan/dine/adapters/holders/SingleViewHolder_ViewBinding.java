/*
 * Binds SingleViewHolder's title, price and radio views by id, checking each view's type, and
 * clears them on unbind. target is nulled before the fields, so calling unbind twice throws
 * IllegalStateException.
 */
package com.fenravan.dine.adapters.holders;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class SingleViewHolder_ViewBinding implements Unbinder {
  private SingleViewHolder target;

  public SingleViewHolder_ViewBinding(SingleViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.menu_item_title, "field 'mTitle'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    // mRadio must be a RadioButton in the layout, because the holder reads and sets its checked
    // state.
    target.mRadio = Utils.findRequiredViewAsType(source, R.id.radio_btn, "field 'mRadio'", RadioButton.class);
  }

  @Override
  public void unbind() {
    SingleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPrice = null;
    target.mRadio = null;
  }
}
