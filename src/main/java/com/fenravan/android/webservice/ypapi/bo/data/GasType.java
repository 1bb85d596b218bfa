package com.fenravan.android.webservice.ypapi.bo.data;

/**
 * The fuel grades a gas station prices.
 */
public enum GasType {
    /**
     * Declaration order sets ordinal(); reordering the constants changes ordinal() and compareTo
     * results.
     */
    regular, midgrade, premium, diesel
}
