/*
 * Binds ContestActivity's close button to its field and routes debounced clicks to onClose; unbind
 * clears both and may be called only once.
 */
package com.fenravan.dine.activities;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class ContestActivity_ViewBinding implements Unbinder {
  private ContestActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's field is cleared.
   */
  private View viewCloseButton;

  public ContestActivity_ViewBinding(ContestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ContestActivity_ViewBinding(final ContestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close_button, "field 'mCloseButton' and method 'onClose'");
    target.mCloseButton = Utils.castView(view, R.id.close_button, "field 'mCloseButton'", ImageButton.class);
    viewCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
    ContestActivity target = this.target;
    // A second call fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseButton = null;

    viewCloseButton.setOnClickListener(null);
    viewCloseButton = null;
  }
}
