package com.fenravan.dine.utils.analytics;

/**
 * Adds merchant id, name and distance again after MerchantPositionContextBuilder has built its
 * context, so a merchant must be set through setMerchant before constructContext runs.
 */
public class MerchantClickContextBuilder extends MerchantPositionContextBuilder {

    public MerchantClickContextBuilder(String key, Object obj) {
        super(key, obj);
    }

    @Override
    public void constructContext() {
        super.constructContext();
        addContext("%MERCHANT_ID%", getMerchantId());
        addContext("%MERCHANT_NAME%", getMerchantName());
        addContext("%MERCHANT_DISTANCE%", getDistance());
    }
}
