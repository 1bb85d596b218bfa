/*
 * Immutable pair of a value string and the DslSearch comparator to apply to it.
 */
package com.fenravan.dine.models;

import com.fenravan.dine.models.bo.DslSearch;

public class Dimension {

    public final String value;
    public final DslSearch.Comparator operand;

    public Dimension(String value, DslSearch.Comparator operand) {
        this.value = value;
        this.operand = operand;
    }
}
