/*
 * Wires CartConfirmationActivity's views to its fields and handlers, and undoes that wiring on
 * request. The two-argument constructor looks up each view by id under a root view and assigns it
 * to the activity's field. For five of those views it also keeps a private reference so their
 * listeners can be cleared later. The one-argument constructor uses the window's decor view as
 * that root. The three delivery-address views share one pair of click and touch handlers, and
 * unbind clears every field and listener set here.
 */
package com.fenravan.dine.activities;

import android.annotation.SuppressLint;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class CartConfirmationActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private CartConfirmationActivity target;

  /**
   * Kept only so unbind can remove this view's listeners; the same holds for the other four view
   * fields.
   */
  private View viewCartDeliveryAddressLayout;

  private View viewCartDeliveryAddressTxt;

  private View viewCartDeliveryAddressImg;

  private View viewReceiptBtn;

  private View viewOrderNowBtn;

  public CartConfirmationActivity_ViewBinding(CartConfirmationActivity target) {
    // The decor view is the window's root, so lookups cover the whole content hierarchy; this must
    // run after the activity has set its content view, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  public CartConfirmationActivity_ViewBinding(final CartConfirmationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks the id up under source and casts it to the given class; the
    // quoted text names the field, so a missing or wrongly typed view fails with a message
    // pointing at it.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.cart_conf_content, "field 'mContent'", RelativeLayout.class);
    // The layout, the text field and the icon all get the same two handlers, so tapping anywhere
    // in the address row reaches onSetAddress or onTouchAddress.
    view = Utils.findRequiredView(source, R.id.cart_delivery_address_txt_layout, "field 'mCartDeliveryAddressLayout', method 'onSetAddress', and method 'onTouchAddress'");
    target.mCartDeliveryAddressLayout = Utils.castView(view, R.id.cart_delivery_address_txt_layout, "field 'mCartDeliveryAddressLayout'", TextInputLayout.class);
    viewCartDeliveryAddressLayout = view;
    // Taps go through a debouncing listener, so a quick double tap does not run onSetAddress
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetAddress(v);
      }
    });
    // The framework receives onTouchAddress's result: true consumes the event, so the view's own
    // touch handling, including the click listener above, does not run for it; false lets the
    // click still fire.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchAddress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_delivery_address_txt, "field 'mCartDeliveryAddressTxt', method 'onSetAddress', and method 'onTouchAddress'");
    target.mCartDeliveryAddressTxt = Utils.castView(view, R.id.cart_delivery_address_txt, "field 'mCartDeliveryAddressTxt'", EditText.class);
    viewCartDeliveryAddressTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetAddress(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchAddress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_delivery_address_img, "field 'mCartDeliveryAddressImg', method 'onSetAddress', and method 'onTouchAddress'");
    target.mCartDeliveryAddressImg = Utils.castView(view, R.id.cart_delivery_address_img, "field 'mCartDeliveryAddressImg'", ImageView.class);
    viewCartDeliveryAddressImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetAddress(v);
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchAddress(v);
      }
    });
    // These views get no listeners, so unbind only needs to null their fields.
    target.mCartApptTxt = Utils.findRequiredViewAsType(source, R.id.cart_appt_txt, "field 'mCartApptTxt'", EditText.class);
    target.mCartNoteTxt = Utils.findRequiredViewAsType(source, R.id.cart_note_txt, "field 'mCartNoteTxt'", EditText.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'mLastName'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone_edit_text, "field 'mPhone'", EditText.class);
    target.mDeliveryAddressLayout = Utils.findRequiredViewAsType(source, R.id.delivery_address_layout, "field 'mDeliveryAddressLayout'", LinearLayout.class);
    target.mSavedAddressLbl = Utils.findRequiredViewAsType(source, R.id.cart_conf_saved_address, "field 'mSavedAddressLbl'", TextView.class);
    target.mAddressSpinner = Utils.findRequiredViewAsType(source, R.id.address_picker, "field 'mAddressSpinner'", Spinner.class);
    target.mConfimationView = Utils.findRequiredViewAsType(source, R.id.order_receipt_confirmation, "field 'mConfimationView'", TextView.class);
    // The receipt and order handlers take no arguments, so the clicked view is not passed on.
    view = Utils.findRequiredView(source, R.id.order_show_receipt_btn, "field 'mReceiptBtn' and method 'onClickShowReceipt'");
    target.mReceiptBtn = Utils.castView(view, R.id.order_show_receipt_btn, "field 'mReceiptBtn'", Button.class);
    viewReceiptBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShowReceipt();
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_conf_btn, "field 'mOrderNowBtn' and method 'onClickConfirm'");
    target.mOrderNowBtn = Utils.castView(view, R.id.cart_conf_btn, "field 'mOrderNowBtn'", AppCompatButton.class);
    viewOrderNowBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    CartConfirmationActivity target = this.target;
    // A second call fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.progress = null;
    target.mContent = null;
    target.mCartDeliveryAddressLayout = null;
    target.mCartDeliveryAddressTxt = null;
    target.mCartDeliveryAddressImg = null;
    target.mCartApptTxt = null;
    target.mCartNoteTxt = null;
    target.mLastName = null;
    target.mPhone = null;
    target.mDeliveryAddressLayout = null;
    target.mSavedAddressLbl = null;
    target.mAddressSpinner = null;
    target.mConfimationView = null;
    target.mReceiptBtn = null;
    target.mOrderNowBtn = null;

    // Removing the listeners drops the anonymous handlers, which hold the activity, so these views
    // no longer reference it through them.
    viewCartDeliveryAddressLayout.setOnClickListener(null);
    viewCartDeliveryAddressLayout.setOnTouchListener(null);
    viewCartDeliveryAddressLayout = null;
    viewCartDeliveryAddressTxt.setOnClickListener(null);
    viewCartDeliveryAddressTxt.setOnTouchListener(null);
    viewCartDeliveryAddressTxt = null;
    viewCartDeliveryAddressImg.setOnClickListener(null);
    viewCartDeliveryAddressImg.setOnTouchListener(null);
    viewCartDeliveryAddressImg = null;
    // The two buttons only had click listeners, so only those are removed.
    viewReceiptBtn.setOnClickListener(null);
    viewReceiptBtn = null;
    viewOrderNowBtn.setOnClickListener(null);
    viewOrderNowBtn = null;
  }
}
