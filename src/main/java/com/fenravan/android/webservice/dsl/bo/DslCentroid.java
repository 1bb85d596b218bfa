/*
 * Holds a latitude and longitude and compares both exactly with Double.compare, so NaN equals NaN
 * and 0.0 differs from -0.0. hashCode uses the same bit-level rule, so the two stay consistent.
 */
package com.fenravan.android.webservice.dsl.bo;

import java.io.Serializable;

/**
 * The centre point of a location.
 */
public class DslCentroid implements Serializable {

    /**
     * A shared instance with both coordinates 0.0, equal to any other centroid at 0.0, 0.0.
     */
    public static final DslCentroid EMPTY_CENTROID = new DslCentroid();

    private double latitude;
    private double longitude;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DslCentroid that = (DslCentroid) o;
        return Double.compare(latitude, that.latitude) == 0 && Double.compare(longitude, that.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.valueOf(latitude).hashCode() + Double.valueOf(longitude).hashCode();
    }
}
