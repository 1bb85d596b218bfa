// Stand-in for Google Play services' maps Polygon: a polygon kept by the stand-in GoogleMap.
package com.google.android.gms.maps.model;

import java.util.Collections;
import java.util.List;

public final class Polygon {
    private final PolygonOptions options;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return Collections.unmodifiableList(options.points);
    }
}
