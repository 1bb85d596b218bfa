/*
 * Connects SerpListAdapter.LoadMoreViewHolder to its layout. The constructor finds
 * R.id.load_more_button inside the source view and stores it as the holder's button, and unbind
 * clears that field again.
 */
package com.fenravan.dine.adapters;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class SerpListAdapter$LoadMoreViewHolder_ViewBinding implements Unbinder {
  private SerpListAdapter.LoadMoreViewHolder target;

  public SerpListAdapter$LoadMoreViewHolder_ViewBinding(SerpListAdapter.LoadMoreViewHolder target,
      View source) {
    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.load_more_button, "field 'button'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    SerpListAdapter.LoadMoreViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
  }
}
