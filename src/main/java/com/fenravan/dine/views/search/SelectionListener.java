package com.fenravan.dine.views.search;

import android.view.View;

/**
 * Interface to allow for classes that want to listen for selections
 */
public interface SelectionListener {
  /**
   * Called with the clicked view when reserve mode is chosen.
   */
  void onReserve(View v);

  void onOrder(View v);
}
