package com.zentatix.lib;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * A text function applied to a resolved value: "lower", "upper" or "trim".
 */
public class TCFunction implements Serializable {
    private final String name;

    public TCFunction(String name) {
        this.name = name;
    }

    public String apply(String value) {
        // A null name throws on the switch. Unknown names are logged and the value is returned
        // unchanged.
        switch (name) {
            case "lower":
                // Locale.US keeps case mapping independent of the device's locale.
                return value.toLowerCase(Locale.US);
            case "upper":
                return value.toUpperCase(Locale.US);
            case "trim":
                return value.trim();
            default:
                TCLogger.getInstance().logMessage("Unknown function: " + name, 5);
                return value;
        }
    }

    /**
     * Applies the function to the store's value of the variable of a "#NAME#[...]" call, or ""
     * when the store does not know it.
     */
    public String apply(String call, TCDynamicStore store) {
        List<String> names = TCParser.getDynamicVariables(call);
        // Only the first variable found in the call is looked up.
        String value = names.isEmpty() ? null : store.get(names.get(0));
        return value == null ? "" : apply(value);
    }
}
