/*
 * Holds the variables an app supplies for one execute call in their own dynamic store; parameters
 * added here go under the store's "AllVendors" key.
 */
package com.zentatix.lib;

/**
 * The app's variables for one execute call.
 */
public class TCAppVars {
    private final TCDynamicStore dynamicStore = new TCDynamicStore();

    public void putAdditionalParameterForAllVendors(String key, String value) {
        dynamicStore.additionalParameters.put("AllVendors", key, value);
    }

    public TCDynamicStore getDynamicStore() {
        return dynamicStore;
    }
}
