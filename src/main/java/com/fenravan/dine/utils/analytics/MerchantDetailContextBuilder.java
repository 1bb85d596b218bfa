package com.fenravan.dine.utils.analytics;

/**
 * Extends playlist click context with a merchant id, name and distance that callers set directly,
 * rather than deriving them from a merchant object. An unset id or name stays null, and an unset
 * distance is sent as 0.0. Each value is read only when constructContext runs.
 */
public class MerchantDetailContextBuilder extends PlaylistClickContextBuilder {


	private String mMerchantId;

	private String mMerchantName;

	private float mDistance;


	public MerchantDetailContextBuilder(String key, Object obj) {
		super(key, obj);
	}

	@Override
	public void constructContext() {
		super.constructContext();
		addContext("%MERCHANT_ID%", getMerchantId());
		addContext("%MERCHANT_NAME%", getMerchantName());
		addContext("?%MERCHANT_DISTANCE%?", getDistance());
	}

	private String getMerchantId() {
		return mMerchantId;
	}

	public void setMerchantId(String merchantId) {
		this.mMerchantId = merchantId;
	}

	private String getMerchantName() {
		return mMerchantName;
	}

	public void setMerchantName(String merchantName) {
		this.mMerchantName = merchantName;
	}

	private float getDistance() {
		return mDistance;
	}

	public void setDistance(float distance) {
		this.mDistance = distance;
	}

}
