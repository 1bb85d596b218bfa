package com.zentatix.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * A queued operation that runs once none of its waiting conditions is left.
 */
public abstract class TCQueueOperation {
    private final List<TCWaitingCondition> waitingConditions = new ArrayList<>();

    public abstract int treatOperation();

    public void addWaitingCondition(TCWaitingCondition condition) {
        waitingConditions.add(condition);
    }

    /**
     * A copy, so conditions can be treated while iterating.
     */
    public List<TCWaitingCondition> getWaitingConditions() {
        return new ArrayList<>(waitingConditions);
    }

    /**
     * Removes every condition with this name, duplicates included. Iterating a copy lets the
     * original list change without ConcurrentModificationException.
     */
    public void treatWaitingCondition(String conditionName) {
        for (TCWaitingCondition condition : getWaitingConditions()) {
            if (condition.getConditionName().equals(conditionName)) {
                waitingConditions.remove(condition);
            }
        }
    }
}
