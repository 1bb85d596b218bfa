/*
 * Connects the annotated fields of ReceiptPresenter to views found under a root view, and wires
 * the order-now button to onConfirmOrder through a debouncing click listener. The constructor
 * looks up each view by id and stores it on the presenter; a missing or wrongly typed view makes
 * it throw. unbind reverses this: it nulls every field, removes the button's click listener and
 * drops its own references, and a second call throws because target is already null.
 */
package com.fenravan.dine.fragments;

import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.fenravan.dine.R;

public class ReceiptPresenter_ViewBinding implements Unbinder {
    private ReceiptPresenter target;

    /**
     * Kept apart from the presenter field so unbind can still clear the listener after nulling
     * mOrderNowBtn.
     */
    private View orderNowView;

    public ReceiptPresenter_ViewBinding(final ReceiptPresenter target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent under source or the view is not of the
        // given class, so the layout must contain every id listed here.
        target.mText1 = Utils.findRequiredViewAsType(source, R.id.delivery_time, "field 'mText1'", TextView.class);
        target.mText2 = Utils.findRequiredViewAsType(source, R.id.delivery_time_line2, "field 'mText2'", TextView.class);
        target.mText3 = Utils.findRequiredViewAsType(source, R.id.min_order_line3, "field 'mText3'", TextView.class);
        target.mCartItemHolder = Utils.findRequiredViewAsType(source, R.id.cart_item_holder, "field 'mCartItemHolder'", LinearLayout.class);
        target.mSubtotalTxt = Utils.findRequiredViewAsType(source, R.id.subtotal_txt, "field 'mSubtotalTxt'", TextView.class);
        target.mTaxTxt = Utils.findRequiredViewAsType(source, R.id.tax_txt, "field 'mTaxTxt'", TextView.class);
        target.mTaxLabel = Utils.findRequiredViewAsType(source, R.id.tax_label, "field 'mTaxLabel'", TextView.class);
        target.mDiscountRow = Utils.findRequiredViewAsType(source, R.id.discount_row, "field 'mDiscountRow'", LinearLayout.class);
        target.mDiscountTxt = Utils.findRequiredViewAsType(source, R.id.discount_txt, "field 'mDiscountTxt'", TextView.class);
        target.mDeliveryTxt = Utils.findRequiredViewAsType(source, R.id.delivery_txt, "field 'mDeliveryTxt'", TextView.class);
        target.mTotalTxt = Utils.findRequiredViewAsType(source, R.id.total_txt, "field 'mTotalTxt'", TextView.class);
        target.mTipsSelectionLabel = Utils.findRequiredViewAsType(source, R.id.tip_selection, "field 'mTipsSelectionLabel'", TextView.class);
        target.mDeliveryTimeWarning = Utils.findRequiredViewAsType(source, R.id.delivery_time_warning, "field 'mDeliveryTimeWarning'", ExpandableTextView.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.cart_rootframe, "field 'mRoot'", FrameLayout.class);
        target.mOrderName = Utils.findRequiredViewAsType(source, R.id.order_receipt_name, "field 'mOrderName'", TextView.class);
        target.mOrderAddress = Utils.findRequiredViewAsType(source, R.id.address_selection, "field 'mOrderAddress'", TextView.class);
        target.mOrderAddressLbl = Utils.findRequiredViewAsType(source, R.id.address_label, "field 'mOrderAddressLbl'", TextView.class);
        target.mOrderAppt = Utils.findRequiredViewAsType(source, R.id.appt_selection, "field 'mOrderAppt'", TextView.class);
        target.mOrderApptLbl = Utils.findRequiredViewAsType(source, R.id.appt_label, "field 'mOrderApptLbl'", TextView.class);
        target.mOrderTips = Utils.findRequiredViewAsType(source, R.id.tips_txt, "field 'mOrderTips'", TextView.class);
        target.mTipsRow = Utils.findRequiredViewAsType(source, R.id.tips_row, "field 'mTipsRow'", LinearLayout.class);
        target.mModeOfPaymentLabel = Utils.findRequiredViewAsType(source, R.id.payment_name, "field 'mModeOfPaymentLabel'", TextView.class);
        target.mCutleryLabel = Utils.findRequiredViewAsType(source, R.id.cutlery_label, "field 'mCutleryLabel'", TextView.class);
        target.mCutlerySelection = Utils.findRequiredViewAsType(source, R.id.cutlery_selection, "field 'mCutlerySelection'", TextView.class);
        // The button is found once and then cast because the same view is both the mOrderNowBtn
        // field and the click target for onConfirmOrder; the description names both for the error
        // message.
        view = Utils.findRequiredView(source, R.id.cart_order_now, "field 'mOrderNowBtn' and method 'onConfirmOrder'");
        target.mOrderNowBtn = Utils.castView(view, R.id.cart_order_now, "field 'mOrderNowBtn'", AppCompatButton.class);
        orderNowView = view;
        // The debouncing listener drops extra clicks that arrive before it re-enables itself, so a
        // quick double tap confirms the order once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmOrder(v);
            }
        });
    }

    @Override
    public void unbind() {
        ReceiptPresenter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled so the guard above rejects any later call.
        this.target = null;

        target.mText1 = null;
        target.mText2 = null;
        target.mText3 = null;
        target.mCartItemHolder = null;
        target.mSubtotalTxt = null;
        target.mTaxTxt = null;
        target.mTaxLabel = null;
        target.mDiscountRow = null;
        target.mDiscountTxt = null;
        target.mDeliveryTxt = null;
        target.mTotalTxt = null;
        target.mTipsSelectionLabel = null;
        target.mDeliveryTimeWarning = null;
        target.mRoot = null;
        target.mOrderName = null;
        target.mOrderAddress = null;
        target.mOrderAddressLbl = null;
        target.mOrderAppt = null;
        target.mOrderApptLbl = null;
        target.mOrderTips = null;
        target.mTipsRow = null;
        target.mModeOfPaymentLabel = null;
        target.mCutleryLabel = null;
        target.mCutlerySelection = null;
        target.mOrderNowBtn = null;

        // Clears whatever listener the button has at this point, including a dial listener the
        // presenter may have put in place of the confirm listener.
        orderNowView.setOnClickListener(null);
        orderNowView = null;
    }
}
