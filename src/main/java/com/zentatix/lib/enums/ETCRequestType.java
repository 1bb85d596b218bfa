package com.zentatix.lib.enums;

/**
 * Kinds of request broadcast to the network manager.
 */
public enum ETCRequestType {
    /**
     * CONFIGURATION is the only kind, with value 1.
     */
    CONFIGURATION(1);

    private final int value;

    ETCRequestType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
