package com.zentatix.lib;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Parameters the app adds to hits, per vendor id or for "AllVendors", in insertion order.
 */
public class TCAdditionalParameters implements Serializable {
    public final HashMap<String, HashMap<String, String>> parameters = new HashMap<>();

    public void put(String vendor, String key, String value) {
        HashMap<String, String> map = parameters.get(vendor);
        if (map == null) {
            // Insertion order is kept per vendor. Putting a key again updates its value without
            // moving it.
            map = new LinkedHashMap<>();
            parameters.put(vendor, map);
        }
        map.put(key, value);
    }

    public HashMap<String, String> get(String vendor) {
        return parameters.get(vendor);
    }

    /**
     * The parameters for all vendors, then the vendor's own (which win on equal keys).
     */
    public HashMap<String, String> getForVendor(String libID) {
        // Example: AllVendors {a=1, b=2} with vendor {b=3} gives {a=1, b=3}.
        HashMap<String, String> result = new LinkedHashMap<>();
        if (parameters.containsKey("AllVendors")) {
            result.putAll(parameters.get("AllVendors"));
        }
        // A null or unknown id gets only the AllVendors parameters.
        if (libID != null && parameters.containsKey(libID)) {
            result.putAll(parameters.get(libID));
        }
        return result;
    }
}
