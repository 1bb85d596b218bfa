/*
 * Connects each annotated field of a MerchantViewHolder to its view in the row layout, and clears
 * the fields again on unbind. The constructor resolves every id under source. A missing view, or a
 * view of the wrong class, throws with the quoted field name in the message. unbind works once:
 * target is nulled first, so a second call throws IllegalStateException.
 */
package com.fenravan.dine.adapters.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class MerchantViewHolder_ViewBinding implements Unbinder {
  private MerchantViewHolder target;

  public MerchantViewHolder_ViewBinding(MerchantViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType checks both that the view exists and its class. Changing a view type
    // in the layout without changing the field therefore fails at bind time.
    target.bigImg = Utils.findRequiredViewAsType(source, R.id.big_img, "field 'bigImg'", ImageView.class);
    // mImgFrame and merchantCardView are plain View fields, so only their presence is checked.
    target.mImgFrame = Utils.findRequiredView(source, R.id.image_root, "field 'mImgFrame'");
    target.mSource = Utils.findRequiredViewAsType(source, R.id.source, "field 'mSource'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.list_item_merchant_name, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.list_item_merchant_open_status, "field 'mSubTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.list_item_merchant_desc, "field 'mDesc'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.list_item_merchant_distance, "field 'mDistance'", TextView.class);
    target.merchantCardView = Utils.findRequiredView(source, R.id.merchant_detail_card, "field 'merchantCardView'");
    target.mBtnCall = Utils.findRequiredViewAsType(source, R.id.list_item_merchant_btn_call, "field 'mBtnCall'", Button.class);
    target.mBtnReserve = Utils.findRequiredViewAsType(source, R.id.list_item_merchant_btn_reserve, "field 'mBtnReserve'", Button.class);
    target.mBtnMenu = Utils.findRequiredViewAsType(source, R.id.list_item_merchant_btn_menu, "field 'mBtnMenu'", Button.class);
    target.mBtnOrder = Utils.findRequiredViewAsType(source, R.id.list_item_merchant_btn_order, "field 'mBtnOrder'", Button.class);
  }

  @Override
  public void unbind() {
    MerchantViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw instead of touching the
    // holder again.
    this.target = null;

    target.bigImg = null;
    target.mImgFrame = null;
    target.mSource = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mDesc = null;
    target.mDistance = null;
    target.merchantCardView = null;
    target.mBtnCall = null;
    target.mBtnReserve = null;
    target.mBtnMenu = null;
    target.mBtnOrder = null;
  }
}
