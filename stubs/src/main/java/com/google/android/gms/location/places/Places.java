// Stand-in for Google Play services' Places API entry point; its GeoDataApi answers from the
// platform Geocoder (no Places service exists here).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class Places {
    public static final Api GEO_DATA_API = new Api();
    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    private Places() {
    }
}
