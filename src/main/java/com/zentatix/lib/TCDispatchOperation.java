/*
 * A queue operation that wraps one hit. Each condition it waits on, once met, replaces any tag
 * parameter equal to the condition's name with the predefined value. When the operation runs, it
 * passes the hit to the dispatcher's processValidHit.
 */
package com.zentatix.lib;

public class TCDispatchOperation extends TCQueueOperation {
    public final TCHit hit;
    // ----------------------------------------------------------------------------------------
    // MARK: - Init
    // ----------------------------------------------------------------------------------------
    public TCDispatchOperation(TCHit addedHit) {
        super();
        hit = addedHit;
    }

    @Override
    public int treatOperation() {
        TCDispatcher.getInstance().processValidHit(hit);

        return 0;
    }

    @Override
    public void treatWaitingCondition(String conditionName) {
        // Replace dynamic values
        TCPredefinedVariables p = TCPredefinedVariables.getInstance();
        String replacement = p.get(conditionName);

        TCTag tag = hit.tag;

        for (String key : tag.dynamicStore.orderedKeys) {
            String value = tag.get(key);
            // Only whole-value matches are replaced; a placeholder inside a longer value stays as
            // it is.
            if (value.equals(conditionName)) {
                tag.put(key, replacement);
            }
        }

        super.treatWaitingCondition(conditionName);
    }
}
