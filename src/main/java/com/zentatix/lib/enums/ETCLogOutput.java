package com.zentatix.lib.enums;

/**
 * Where log messages go.
 */
public enum ETCLogOutput {
    /**
     * The console gets messages only when CONSOLE is among the state's outputs.
     */
    CONSOLE, NO_OUTPUT
}
