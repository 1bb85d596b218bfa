package com.zentatix.lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ordered key/value store of a tag or of the app's variables, with the app's additional
 * parameters.
 */
public class TCDynamicStore implements ITCDynamicStore, Serializable {
    public final List<String> orderedKeys = new ArrayList<>();
    public final Map<String, TCShadowValue> dynamicStore = new HashMap<>();
    public TCAdditionalParameters additionalParameters = new TCAdditionalParameters();

    public void put(String key, TCShadowValue value) {
        // Only a new key is appended. Replacing a value keeps its first position, and orderedKeys
        // never holds duplicates.
        if (!dynamicStore.containsKey(key)) {
            orderedKeys.add(key);
        }
        dynamicStore.put(key, value);
    }

    public TCShadowValue getShadowValue(String key) {
        return dynamicStore.get(key);
    }

    /**
     * The value stored under the key; a "#name#" key not stored here resolves to the additional
     * parameter "name" for all vendors.
     */
    @Override
    public String get(String key) {
        TCShadowValue value = dynamicStore.get(key);
        if (value != null) {
            return value.getVariableValue();
        }
        Map<String, String> all = additionalParameters.get("AllVendors");
        // A stored key wins over this fallback. length > 2 rejects "#", where substring(1, 0)
        // would throw, and "##", an empty name.
        if (all != null && key.length() > 2 && key.startsWith("#") && key.endsWith("#")) {
            return all.get(key.substring(1, key.length() - 1));
        }
        return null;
    }
}
