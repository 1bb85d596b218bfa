/*
 * Connects the reservation row's views to its holder. The constructor finds each required view by
 * id in the row layout and assigns it to the matching public field. Unbinding nulls all six fields
 * so the holder stops keeping those views.
 */
package com.fenravan.dine.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class ReservationAdapter$ReservationViewHolder_ViewBinding implements Unbinder {
  private ReservationAdapter.ReservationViewHolder target;

  @UiThread
  public ReservationAdapter$ReservationViewHolder_ViewBinding(
      ReservationAdapter.ReservationViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.list_item_merchant_name, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.list_item_merchant_open_status, "field 'mSubTitle'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.list_item_merchant_distance, "field 'mDistance'", TextView.class);
    target.mReviewTv = Utils.findRequiredViewAsType(source, R.id.review_tv, "field 'mReviewTv'", TextView.class);
    // mLine is looked up without a type check because the field is a plain View.
    target.mLine = Utils.findRequiredView(source, R.id.review_line, "field 'mLine'");
    target.mMerchantCard = Utils.findRequiredViewAsType(source, R.id.merchant_card, "field 'mMerchantCard'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReservationAdapter.ReservationViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind fails with
    // IllegalStateException rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubTitle = null;
    target.mDistance = null;
    target.mReviewTv = null;
    target.mLine = null;
    target.mMerchantCard = null;
  }
}
