/*
 * Binds the search bar's mode icon and label by id, throwing if either view is missing from the
 * source, and clears both fields on unbind.
 */
package com.fenravan.dine.views.search;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class SearchBar_ViewBinding implements Unbinder {
  private SearchBar target;

  @UiThread
  public SearchBar_ViewBinding(SearchBar target) {
    this(target, target);
  }

  @UiThread
  public SearchBar_ViewBinding(SearchBar target, View source) {
    this.target = target;

    target.modeImg = Utils.findRequiredViewAsType(source, R.id.search_bar_img, "field 'modeImg'", ImageView.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.search_bar_label, "field 'label'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchBar target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.modeImg = null;
    target.label = null;
  }
}
