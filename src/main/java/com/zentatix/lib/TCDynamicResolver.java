/*
 * Resolves #NAME# placeholders in tag parameters and URLs. Each name is looked up in an ordered
 * list of stores, the first non-null answer wins, and then the value's functions are applied.
 * solveDynamicVariablesInTag refreshes the time-based predefined variables only when a parameter
 * is exactly one of those placeholders, then rewrites the parameters and the URL. The static
 * helpers blank out any remaining placeholders so that none are sent unresolved.
 */
package com.zentatix.lib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TCDynamicResolver {
    // ----------------------------------------------------------------------------------------
    // MARK: - Private variables
    // ----------------------------------------------------------------------------------------
    private final ArrayList<ITCDynamicStore> storeList;
    // ----------------------------------------------------------------------------------------
    // MARK: - Public methods
    // ----------------------------------------------------------------------------------------
    public TCDynamicResolver() {
        storeList = new ArrayList<>();
    }

    public void addStore(ITCDynamicStore store) {
        if (store != null) {
            storeList.add(store);
        }
    }

    /**
     * An index at or past the end appends through addStore; a smaller index inserts directly,
     * shifting later stores so the new one is consulted earlier.
     */
    public void insertStore(ITCDynamicStore store, int index) {
        if (index >= storeList.size()) {
            addStore(store);
        } else {
            storeList.add(index, store);
        }
    }

    /**
     * True when any store returns non-null for the label; a null or empty label gives false.
     */
    public Boolean isKnown(String label) {
        Boolean isKnown = false;

        if (label != null && !label.isEmpty()) {
            Iterator<ITCDynamicStore> it = storeList.iterator();
            while (it.hasNext()) {
                String result = (it.next()).get(label);
                if (result != null) {
                    isKnown = true;
                    break;
                }
            }
        }

        return isKnown;
    }

    public void solveDynamicVariablesInTag(TCTag tag) {
        solveTagParameters(tag);
        solveTagURL(tag);
    }

    void solveTagParameters(TCTag tag) {
        // Only an exact match on a whole parameter value triggers the recompute; a time
        // placeholder inside longer text does not.
        if (checkIfTimeChangingVariableExists(tag)) {
            TCPredefinedVariables predefinedVariables = TCPredefinedVariables.getInstance();
            predefinedVariables.computeTimeChangingVariables();
        }

        // Each value is resolved with its functions and written back under the same key, keeping
        // the key order.
        for (String key : tag.dynamicStore.orderedKeys) {
            TCShadowValue value = tag.getShadowValue(key);
            value = replaceKnownValues(value);
            tag.put(key, value);
        }
    }

    private boolean checkIfTimeChangingVariableExists(TCTag tag) {
        boolean exists = false;

        for (String key : tag.dynamicStore.orderedKeys) {
            String value = tag.get(key);
            if (value.equals("#TC_NOW#") || value.equals("#TC_NOW_MS#") ||
                    value.equals("#TC_CURRENT_CALL#") || value.equals("#TC_CURRENT_CALL_MS#") ||
                    value.equals("#TC_LAST_CALL#") || value.equals("#TC_LAST_CALL_MS#") ||
                    value.equals("#TC_SESSION_DURATION#") || value.equals("#TC_SESSION_DURATION_MS#") ||
                    value.equals("#TC_USAGE_SESSION_DURATION_MS#") ||
                    value.equals("#TC_LAST_SESSION_LAST_HIT#") || value.equals("#TC_LAST_SESSION_LAST_HIT_MS#") ||
                    value.equals("#TC_FOREGROUND_TIME#") || value.equals("#TC_DELTA_FOREGROUND_TIME#") ||
                    value.equals("#TC_BACKGROUND_TIME#") || value.equals("#TC_DELTA_BACKGROUND_TIME#")) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    void solveTagURL(TCTag tag) {
        if (tag.url != null && !tag.url.isEmpty()) {
            tag.url = replaceKnownValues(tag.url);
        }
    }

    public String replaceKnownValues(String str) {
        TCShadowValue sv = new TCShadowValue(str);
        sv = replaceKnownValues(sv);

        return sv.variableValue;
    }

    /**
     * Each placeholder found by TCParser.getDynamicVariables is replaced everywhere it occurs when
     * a store knows it, and left as is otherwise; then the functions run in list order. Example:
     * "#A#-#B#" with A=1 and B unknown becomes "1-#B#" before the functions run.
     */
    public TCShadowValue replaceKnownValues(TCShadowValue sv) {
        List<String> varNames = TCParser.getDynamicVariables(sv.variableValue);
        String replaced = sv.variableValue;
        for (String varName : varNames) {
            String replacement = get(varName);
            replaced = (replacement != null) ? replaced.replace(varName, replacement) : replaced;
        }

        for (TCFunction f : sv.variableFunctions) {
            replaced = f.apply(replaced);
        }

        sv = new TCShadowValue(replaced, sv.variableFunctions);

        return sv;
    }

    /**
     * For a #NAME#[...] form, only the first match is used, and each function is applied to it
     * with the data store. Each assignment overwrites the last, so the last function's output is
     * returned, or "" when there are none. Other values fall back to ordinary replacement.
     */
    public String valueInternalVariables(TCShadowValue sv, TCDynamicStore dataStore) {
        List<String> varNames = TCParser.matchRegexp(sv.variableValue, "#[^#]+#\\[[^\\]]+\\]");
        String replaced = "";

        if (varNames != null && varNames.size() > 0) {
            String match = varNames.get(0);
            for (TCFunction f : sv.variableFunctions) {
                replaced = f.apply(match, dataStore);
            }
        } else {
            sv = replaceKnownValues(sv);
            replaced = sv.variableValue;
        }

        return replaced;
    }

    /**
     * Stores are checked in list order, so a store inserted at index 0 hides the same label in
     * later stores.
     */
    String get(String label) {
        String result = null;

        for (ITCDynamicStore store : storeList) {
            result = store.get(label);
            if (result != null) {
                break;
            }
        }

        return result;
    }

    public static void emptyNonExistingParametersInTag(TCTag tag) {
        for (String key : tag.dynamicStore.orderedKeys) {
            // Values equal to the marker are kept so that formatParameter can emit a bare key.
            if (!tag.get(key).equals("#TC_EMPTY_VARIABLE_REMOVE_EQUAL#")) {
                String newValue = replaceValuesWithNil(tag.get(key));
                tag.put(key, newValue);
            }
        }
    }

    /**
     * #NAME#[...] forms are removed before plain placeholders, so the bracket part goes with its
     * name. Example: "x#A#[f]y#B#" becomes "xy".
     */
    private static String replaceValuesWithNil(String value) {
        List<String> functions = TCParser.matchRegexp(value, "#[^#]+#\\[[^\\]]+\\]");
        for (String function : functions) {
            value = value.replace(function, "");
        }

        List<String> varNames = TCParser.getDynamicVariables(value);
        for (String varName : varNames) {
            value = value.replace(varName, "");
        }

        return value;
    }

}
