/*
 * Class with only a constructor, which throws when ServiceRegistry already returns a
 * LocationHelper instance.
 */
package com.fenravan.dine.location;

import com.fenravan.android.core.ServiceRegistry;

public class LocationHelper {

    public LocationHelper() {
        if (ServiceRegistry.get(LocationHelper.class) != null)
            throw new RuntimeException("Singleton already exist " + this.getClass());
    }
}
