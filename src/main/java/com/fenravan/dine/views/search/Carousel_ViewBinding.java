/*
 * Binds the carousel's container field to the carousel_container view found in the source view,
 * and clears it again on unbind.
 */
package com.fenravan.dine.views.search;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

/**
 * Declares the viewbindings necessary for the carousel
 */
public class Carousel_ViewBinding implements Unbinder {
  private Carousel target;

  @UiThread
  public Carousel_ViewBinding(Carousel target) {
    // With no separate source, the carousel itself is searched.
    this(target, target);
  }

  @UiThread
  public Carousel_ViewBinding(Carousel target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.carousel_container, "field 'container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Carousel target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.container = null;
  }
}
