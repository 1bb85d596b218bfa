/*
 * Pairs a key with a value, both set once in the constructor and exposed only through getters.
 */
package com.fenravan.android.core;

public class KeyValuePair<T, V> {
    private T key;
    private V value;

    /**
     * Key value pair
     */
    public KeyValuePair(T key, V value) {
        this.key = key;
        this.value = value;
    }

    public T getKey() {
        return key;
    }


    public V getValue() {
        return value;
    }
}
