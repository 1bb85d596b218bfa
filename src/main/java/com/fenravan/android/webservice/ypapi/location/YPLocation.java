/*
 * A named place with an Android Location and a string for persistence.
 */
package com.fenravan.android.webservice.ypapi.location;

import android.location.Location;

public interface YPLocation {

    String getName();

    Location getLocation();

    String getStringForPersistence();
}
