/*
 * Connects each view field of SerpListAdapter.SerpViewHolder to its widget in a merchant list
 * item. The constructor keeps the holder as target and resolves sixteen ids inside the source view
 * with Utils.findRequiredViewAsType, which throws when a required view is missing. unbind later
 * sets those same sixteen fields to null and drops the target.
 */
package com.fenravan.dine.adapters;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class SerpListAdapter$SerpViewHolder_ViewBinding implements Unbinder {
  private SerpListAdapter.SerpViewHolder target;

  public SerpListAdapter$SerpViewHolder_ViewBinding(SerpListAdapter.SerpViewHolder target,
      View source) {
    // Target is kept so that unbind can reach the same holder, and it stays set until unbind runs.
    this.target = target;

    // Each lookup searches only within source, so the holder must be built from an inflated item
    // layout that contains all sixteen ids. The quoted field name only appears in the error text.
    target.mName = Utils.findRequiredViewAsType(source, R.id.list_item_serp_title, "field 'mName'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.list_item_serp_icon, "field 'mIcon'", ImageView.class);
    target.mRating = Utils.findRequiredViewAsType(source, R.id.list_item_serp_rating, "field 'mRating'", AppCompatRatingBar.class);
    target.mOpenStatus = Utils.findRequiredViewAsType(source, R.id.list_item_serp_open_status, "field 'mOpenStatus'", TextView.class);
    target.mAdress = Utils.findRequiredViewAsType(source, R.id.list_item_serp_address, "field 'mAdress'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.list_item_serp_distance, "field 'mDistance'", TextView.class);
    target.mBackfill = Utils.findRequiredViewAsType(source, R.id.backfill_view, "field 'mBackfill'", LinearLayout.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    target.mBackfillTv = Utils.findRequiredViewAsType(source, R.id.backfill_tv, "field 'mBackfillTv'", TextView.class);
    target.mBtnCall = Utils.findRequiredViewAsType(source, R.id.list_item_serp_call, "field 'mBtnCall'", AppCompatButton.class);
    target.mBtnMenu = Utils.findRequiredViewAsType(source, R.id.list_item_serp_menu, "field 'mBtnMenu'", AppCompatButton.class);
    target.mBtnReserv = Utils.findRequiredViewAsType(source, R.id.list_item_serp_book, "field 'mBtnReserv'", AppCompatButton.class);
    target.mBtnOrder = Utils.findRequiredViewAsType(source, R.id.list_item_serp_order, "field 'mBtnOrder'", AppCompatButton.class);
    target.mBtnAvail1 = Utils.findRequiredViewAsType(source, R.id.list_item_serp_avail1, "field 'mBtnAvail1'", AppCompatButton.class);
    target.mBtnAvail2 = Utils.findRequiredViewAsType(source, R.id.list_item_serp_avail2, "field 'mBtnAvail2'", AppCompatButton.class);
    target.mBtnAvail3 = Utils.findRequiredViewAsType(source, R.id.list_item_serp_avail3, "field 'mBtnAvail3'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be cleared first, so the holder is detached before its
    // views are released.
    SerpListAdapter.SerpViewHolder target = this.target;
    // Calling unbind twice throws, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field stops the holder from keeping the item layout after unbinding, so
    // the holder must not use these fields afterwards.
    target.mName = null;
    target.mIcon = null;
    target.mRating = null;
    target.mOpenStatus = null;
    target.mAdress = null;
    target.mDistance = null;
    target.mBackfill = null;
    target.mCardView = null;
    target.mBackfillTv = null;
    target.mBtnCall = null;
    target.mBtnMenu = null;
    target.mBtnReserv = null;
    target.mBtnOrder = null;
    target.mBtnAvail1 = null;
    target.mBtnAvail2 = null;
    target.mBtnAvail3 = null;
  }
}
