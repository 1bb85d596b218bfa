package com.zentatix.lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A container tag: the vendor it goes to, its URL, its parameters and the rules that fire it.
 */
public class TCTag implements Serializable {
    public TCDynamicStore dynamicStore = new TCDynamicStore();
    public String url;
    public String libID;
    public List<TCRule> rules = new ArrayList<>();

    public TCTag(String libID, String url) {
        this.libID = libID;
        this.url = url;
    }

    public String get(String key) {
        return dynamicStore.get(key);
    }

    public void put(String key, String value) {
        // A plain value gets a shadow value without functions.
        dynamicStore.put(key, new TCShadowValue(value));
    }

    public void put(String key, TCShadowValue value) {
        dynamicStore.put(key, value);
    }

    public TCShadowValue getShadowValue(String key) {
        return dynamicStore.getShadowValue(key);
    }

    /**
     * A copy whose values can be resolved for one hit without changing this tag.
     */
    public TCTag copy() {
        TCTag tag = new TCTag(libID, url);
        // Rules are shared with this tag, not copied; only the values are kept apart.
        tag.rules = rules;
        for (String key : dynamicStore.orderedKeys) {
            // Values are rebuilt in the store's key order, each as a new TCShadowValue made from
            // the original.
            tag.put(key, new TCShadowValue(getShadowValue(key)));
        }
        return tag;
    }
}
