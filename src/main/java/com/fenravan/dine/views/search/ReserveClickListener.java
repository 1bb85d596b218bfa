/*
 * Click listener that calls onReserve on the SelectionListener given to create, passing on the
 * clicked view. The constructor is private, so create is the way to build one.
 */
package com.fenravan.dine.views.search;

import android.view.View;

/**
 * Click listener that forwards clicks to the selection listener's reserve action
 */
final class ReserveClickListener implements View.OnClickListener {

  private final SelectionListener selectionListener;

  private ReserveClickListener(SelectionListener selectionListener) {
    this.selectionListener = selectionListener;
  }

  static View.OnClickListener create(SelectionListener selectionListener) {
    return new ReserveClickListener(selectionListener);
  }

  @Override
  public void onClick(View v) {
    selectionListener.onReserve(v);
  }
}
