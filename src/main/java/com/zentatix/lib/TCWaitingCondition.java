package com.zentatix.lib;

/**
 * A value an operation waits for before it can run, e.g. "#TC_IDFA#".
 */
public class TCWaitingCondition {
    /**
     * Operations match conditions by this name only.
     */
    private final String conditionName;

    public TCWaitingCondition(String conditionName) {
        this.conditionName = conditionName;
    }

    public String getConditionName() {
        return conditionName;
    }
}
