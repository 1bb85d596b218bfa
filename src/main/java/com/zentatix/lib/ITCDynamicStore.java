package com.zentatix.lib;

/**
 * A source of values for "#NAME#" placeholders; null when the name is unknown.
 */
public interface ITCDynamicStore {
    /**
     * The key is passed with its # marks, as in "#NAME#".
     */
    String get(String key);
}
