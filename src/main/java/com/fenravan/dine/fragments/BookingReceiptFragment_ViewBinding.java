/*
 * Attaches debounced click listeners to the cancel, merchant and modify buttons of the booking
 * receipt. Each click is forwarded to onCancel, onShowMerchant or onModifyReservation. The
 * constructor requires all three views to exist in the given source view, and unbind detaches the
 * listeners again.
 */
package com.fenravan.dine.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class BookingReceiptFragment_ViewBinding implements Unbinder {
  private BookingReceiptFragment target;

  private View viewCancel;

  private View viewShowMerchant;

  private View viewModify;

  public BookingReceiptFragment_ViewBinding(final BookingReceiptFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.booking_receipt_cancel_btn, "method 'onCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.booking_receipt_merchant_btn, "method 'onShowMerchant'");
    viewShowMerchant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowMerchant(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.booking_modify_btn, "method 'onModifyReservation'");
    viewModify = view;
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
    // unbind may run only once. Clearing target marks it as used, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener drops its reference to the fragment, so the buttons stop calling into
    // it.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewShowMerchant.setOnClickListener(null);
    viewShowMerchant = null;
    viewModify.setOnClickListener(null);
    viewModify = null;
  }
}
