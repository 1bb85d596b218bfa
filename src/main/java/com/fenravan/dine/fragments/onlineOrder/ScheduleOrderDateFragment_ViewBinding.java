/*
 * Binds the schedule screen's title, address, day and time pickers, continue button and wait-time
 * label from the inflated root, and sends continue-button clicks to onConfirm. Each lookup fails
 * on a missing view or a wrong type. The continue button is held separately so unbind can remove
 * its listener after clearing the fragment's fields. unbind works once and throws on a repeat
 * call.
 */
package com.fenravan.dine.fragments.onlineOrder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravan.dine.R;
import com.fenravan.dine.views.CustomItemSpinner;

public class ScheduleOrderDateFragment_ViewBinding implements Unbinder {
  private ScheduleOrderDateFragment target;

  private View continueBtnView;

  public ScheduleOrderDateFragment_ViewBinding(final ScheduleOrderDateFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.resto_name, "field 'mTitleTextView'", TextView.class);
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.resto_address, "field 'mAddressTextView'", TextView.class);
    target.mDayPager = Utils.findRequiredViewAsType(source, R.id.recyclerview_days, "field 'mDayPager'", CustomItemSpinner.class);
    target.mTimePager = Utils.findRequiredViewAsType(source, R.id.recyclerview_times, "field 'mTimePager'", CustomItemSpinner.class);
    view = Utils.findRequiredView(source, R.id.continue_ordering_btn, "field 'mContinueBtn' and method 'onConfirm'");
    target.mContinueBtn = Utils.castView(view, R.id.continue_ordering_btn, "field 'mContinueBtn'", Button.class);
    continueBtnView = view;
    // Clicks are debounced, so a quick double tap calls onConfirm once, and the chosen time is
    // saved and confirmed only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm(v);
      }
    });
    target.mOrderAvgTime = Utils.findRequiredViewAsType(source, R.id.order_avg_tv, "field 'mOrderAvgTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ScheduleOrderDateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mAddressTextView = null;
    target.mDayPager = null;
    target.mTimePager = null;
    target.mContinueBtn = null;
    target.mOrderAvgTime = null;

    continueBtnView.setOnClickListener(null);
    continueBtnView = null;
  }
}
