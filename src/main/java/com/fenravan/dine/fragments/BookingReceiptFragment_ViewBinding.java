package com.fenravan.dine.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

/**
 * Wires the three receipt buttons to their click methods. It is created only through
 * ButterKnife.bind in view mode.
 */
public class BookingReceiptFragment_ViewBinding implements Unbinder {
  private BookingReceiptFragment target;

  /**
   * Each held view is kept so unbind can detach its listener.
   */
  private View view2131296315;

  private View view2131296316;

  private View view2131296314;

  public BookingReceiptFragment_ViewBinding(final BookingReceiptFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.booking_receipt_cancel_btn, "method 'onCancel'");
    view2131296315 = view;
    // Debouncing listeners drop rapid repeat taps, so a double tap does not open two dialogs or
    // activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.booking_receipt_merchant_btn, "method 'onShowMerchant'");
    view2131296316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowMerchant(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.booking_modify_btn, "method 'onModifyReservation'");
    view2131296314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModifyReservation(v);
      }
    });
  }

  @Override
  public void unbind() {
    BookingReceiptFragment target = this.target;
    // A second unbind throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296315.setOnClickListener(null);
    view2131296315 = null;
    view2131296316.setOnClickListener(null);
    view2131296316 = null;
    view2131296314.setOnClickListener(null);
    view2131296314 = null;
  }
}
