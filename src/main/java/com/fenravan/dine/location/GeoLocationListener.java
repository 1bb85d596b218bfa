/*
 * Callback for a location request: either a found location or an error kind.
 */
package com.fenravan.dine.location;

import android.location.Location;

public interface GeoLocationListener {

    public static enum ErrorType {
        LOCATION_DISABLED, LOCATION_TIMEOUT
    }

    public void locationFound(Location location);
    public void locationError(ErrorType error);
}
