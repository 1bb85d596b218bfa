/*
 * Looks up the header row's title TextView by id in the row view and stores it in the holder's
 * mTitle field. Unbinding nulls that field again.
 */
package com.fenravan.dine.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class ReservationAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ReservationAdapter.HeaderViewHolder target;

  @UiThread
  public ReservationAdapter$HeaderViewHolder_ViewBinding(ReservationAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ReservationAdapter.HeaderViewHolder target = this.target;
    // The first unbind sets target to null, so any second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
