/*
 * Finds the four views of a recommendation row by id, stores them in the holder, and clears them
 * on unbind. All lookups are optional, so a layout without one of these ids leaves that field null
 * instead of throwing.
 */
package com.fenravan.dine.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenravan.dine.R;

public class MerchantRecommendationsAdapter$MerchantRecommendationHolder_ViewBinding implements Unbinder {
  /**
   * Nulled on unbind; a second unbind finds it null and throws IllegalStateException.
   */
  private MerchantRecommendationsAdapter.MerchantRecommendationHolder target;

  public MerchantRecommendationsAdapter$MerchantRecommendationHolder_ViewBinding(
      MerchantRecommendationsAdapter.MerchantRecommendationHolder target, View source) {
    this.target = target;

    // Each id maps to one field: playlist name, curator name, description text and curator image.
    target.mRecoTitle = Utils.findOptionalViewAsType(source, R.id.merchant_detail_curator_playlist_name, "field 'mRecoTitle'", TextView.class);
    target.mCuratorName = Utils.findOptionalViewAsType(source, R.id.merchant_detail_curator_name, "field 'mCuratorName'", TextView.class);
    target.mRecoContent = Utils.findOptionalViewAsType(source, R.id.merchant_detail_curator_playlist_desc, "field 'mRecoContent'", TextView.class);
    target.mCuratorImg = Utils.findOptionalViewAsType(source, R.id.merchant_detail_curator_img, "field 'mCuratorImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    MerchantRecommendationsAdapter.MerchantRecommendationHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecoTitle = null;
    target.mCuratorName = null;
    target.mRecoContent = null;
    target.mCuratorImg = null;
  }
}
