/*
 * Binds CustomItemSpinner's fields to child views found under a source view, throwing if a
 * required id is missing or has the wrong type, and routes taps on the left and right arrows to
 * onPreviousItem and onNextItem through debouncing listeners. unbind undoes all of it and may run
 * only once.
 */
package com.fenravan.dine.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class CustomItemSpinner_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which doubles as the guard against a second call.
   */
  private CustomItemSpinner target;

  /**
   * The arrow views are kept here because unbind must detach their listeners after the target's
   * fields are already cleared.
   */
  private View pickerRow3LeftView;

  private View pickerRow3RightView;

  public CustomItemSpinner_ViewBinding(CustomItemSpinner target) {
    // The spinner is its own source, as when it binds itself after inflating.
    this(target, target);
  }

  public CustomItemSpinner_ViewBinding(final CustomItemSpinner target, View source) {
    this.target = target;

    View view;
    target.mItemPager = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mItemPager'", TouchableViewPager.class);
    view = Utils.findRequiredView(source, R.id.picker_row3_left, "field 'pickerRow3Left' and method 'onPreviousItem'");
    target.pickerRow3Left = Utils.castView(view, R.id.picker_row3_left, "field 'pickerRow3Left'", ImageView.class);
    pickerRow3LeftView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first,
    // so a fast double tap is not delivered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPreviousItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.picker_row3_right, "field 'pickerRow3Right' and method 'onNextItem'");
    target.pickerRow3Right = Utils.castView(view, R.id.picker_row3_right, "field 'pickerRow3Right'", ImageView.class);
    pickerRow3RightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNextItem();
      }
    });
    target.mask = Utils.findRequiredView(source, R.id.mask3, "field 'mask'");
    target.pickerTxtTime = Utils.findRequiredViewAsType(source, R.id.picker_txt_time, "field 'pickerTxtTime'", TextView.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.picker_error_message, "field 'errorMessage'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_times, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CustomItemSpinner target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemPager = null;
    target.pickerRow3Left = null;
    target.pickerRow3Right = null;
    target.mask = null;
    target.pickerTxtTime = null;
    target.errorMessage = null;
    target.mProgressBar = null;

    pickerRow3LeftView.setOnClickListener(null);
    pickerRow3LeftView = null;
    pickerRow3RightView.setOnClickListener(null);
    pickerRow3RightView = null;
  }
}
