package com.zentatix.lib;

import java.io.Serializable;
import java.util.List;

/**
 * One test of a rule: the placeholder to resolve and the values it is compared with.
 */
public class TCConditionOperation implements Serializable {
    public final String testAgainst;
    public final List<String> possibleValues;

    /**
     * The list is kept as given, not copied, and must be Serializable for this object to
     * serialize.
     */
    public TCConditionOperation(String testAgainst, List<String> possibleValues) {
        this.testAgainst = testAgainst;
        this.possibleValues = possibleValues;
    }
}
