package com.zentatix.lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class that handles a ShadowValue (that is, a Tag value that has not been resolved, a
 * simple string that must be changed in a realtime value).
 *
 * Contains a string with the variable and a list of functions to process
 */
public class TCShadowValue implements Serializable {
    String variableValue;
    /**
     * May be null if the two-argument constructor was given null.
     */
    List<TCFunction> variableFunctions;

    /**
     * Constructor used when functions are unknown at the moment.
     *
     * @param value the shadow tag (for instance: #TC_HOST2#)
     */
    public TCShadowValue(String value) {
        this.variableValue = value;
        // Starts empty and mutable.
        variableFunctions = new ArrayList<>();
    }

    /**
     * Constructor to produce a copy of a TCShadowValue
     *
     * @param shadowValue the shadow value to copy
     */
    public TCShadowValue(TCShadowValue shadowValue) {
        this.variableValue = shadowValue.getVariableValue();
        // The function list is shared, not copied, so adding functions through one object changes
        // both.
        this.variableFunctions = shadowValue.variableFunctions;
    }

    /**
     * Constructor that also contains the list of functions that need to be performed (ie a function
     * that cleans the string)
     *
     * @param value the shadow tag (for instance: #TC_HOST2#)
     * @param listOfFunctions the set of functions that need to be applied
     */
    public TCShadowValue(String value, List<TCFunction> listOfFunctions) {
        this.variableValue = value;
        // Stored as given, with no copy and no null check.
        this.variableFunctions = listOfFunctions;
    }

    /**
     * Standard getVariableValue function. Return the shadow value associated with this object.
     *
     * @return the Shadow value
     */
    public String getVariableValue() { return variableValue; }

    /**
     * Standard getVariableFunctions. Returns the list of functions associated with this shadow value.
     *
     * @return the list of functions associated with that value.
     */
    public List<TCFunction> getVariableFunctions() { return variableFunctions; }

}
