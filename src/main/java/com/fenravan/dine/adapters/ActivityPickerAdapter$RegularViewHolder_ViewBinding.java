/*
 * Connects a RegularViewHolder's text field to the R.id.text view inside its row view, and lets
 * that link be undone exactly once.
 */
package com.fenravan.dine.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class ActivityPickerAdapter$RegularViewHolder_ViewBinding implements Unbinder {
  private ActivityPickerAdapter.RegularViewHolder target;

  public ActivityPickerAdapter$RegularViewHolder_ViewBinding(ActivityPickerAdapter.RegularViewHolder target,
      View source) {
    this.target = target;

    // Fails at once with a message naming mText if the row layout has no TextView under that id.
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityPickerAdapter.RegularViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the field means a second unbind call throws.
    this.target = null;

    target.mText = null;
  }
}
