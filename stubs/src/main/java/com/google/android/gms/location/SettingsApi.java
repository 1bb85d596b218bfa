// Stand-in for Google Play services' SettingsApi: checks the request against the device's own
// location providers; a high-accuracy request needs GPS. No dialog can change them here.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
            LocationSettingsRequest request) {
        LocationManager lm = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean ok = true;
        for (LocationRequest r : request.getLocationRequests()) {
            ok &= lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || r.getPriority() != LocationRequest.PRIORITY_HIGH_ACCURACY
                    && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        // Never RESOLUTION_REQUIRED, which Play services gives when a dialog can help.
        return new PendingResult<>(new LocationSettingsResult(new Status(ok
                ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)));
    }
}
