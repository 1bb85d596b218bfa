/*
 * Adds merchant details to position click context for a merchant shown in a list cell: id, name,
 * distance, position and flags for ratings, images and menu. Id and name fall back to an empty
 * string when there is no merchant, but distance and the flags dereference it, so a merchant must
 * be set before constructContext.
 */
package com.fenravan.dine.utils.analytics;

import com.fenravan.dine.models.bo.DslMerchant;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.utils.UserPreferences;

public class MerchantPositionContextBuilder extends PositionClickContextBuilder {


	private DslMerchant mMerchant;


	public MerchantPositionContextBuilder(String key, Object obj) {
		super(key, obj);
	}

	public MerchantPositionContextBuilder(String key, Object obj, DslMerchant merchant) {
		super(key, obj);
		mMerchant = merchant;
	}

	@Override
	public void constructContext() {
		super.constructContext();
		addContext("%MERCHANT_ID%", getMerchantId());
		addContext("%MERCHANT_NAME%", getMerchantName());
		addContext("%MERCHANT_DISTANCE%", getDistance());
		// Sent under %POSITION%, in addition to the %CELL_POSITION% that the parent adds.
		addContext("%POSITION%", position);
		addContext("%HAS_RATING%", !mMerchant.getRatings().isEmpty());
		addContext("%HAS_IMAGES%", !mMerchant.getImages().isEmpty());
		// Looks up the HAS_MENU entry among the merchant's business details and sends its value.
		addContext("%HAS_MENU%", DineUtils.findBusinessDetails("HAS_MENU", mMerchant.getBusinessDetails()).isValue());
	}

	protected String getMerchantId() {
		return mMerchant != null ? mMerchant.getMerchantId() : "";
	}

	/**
	 * Package-private, so that builders in this package, such as MerchantClickContextBuilder, can
	 * reuse it.
	 */
	String getMerchantName() {
		return mMerchant != null ? mMerchant.getBusinessName() : "";
	}

	float getDistance() {
		return DineUtils.distanceMeters(UserPreferences.getUserNearbyLatLng(), mMerchant.getLatLng());
	}

	public void setMerchant(DslMerchant mMerchant) {
		this.mMerchant = mMerchant;
	}

}
