/*
 * Keeps one listener for passive-provider location updates and forwards each fix to TCState. It
 * reports locationUnavailable when the permission is missing, registration is refused or the
 * provider is disabled. The single instance starts listening as soon as it is built. onLowBattery
 * unregisters it, and onBatteryAvailable registers it again through the same start path.
 */
package com.zentatix.lib;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Passes the device's location (passive provider, so no extra power) to TCState; stops while the
 * battery is low.
 */
public class TCLocation implements LocationListener {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile TCLocation INSTANCE = null;
    private final Context context;

    private TCLocation(Context context) {
        this.context = context;
        start();
    }

    /**
     * Only the first call's context is kept; contexts passed in later calls are ignored.
     */
    public static TCLocation getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (TCLocation.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TCLocation(context);
                }
            }
        }
        return INSTANCE;
    }

    private void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                // Updates come at most once a minute and only after 100 m of movement, delivered
                // on the main thread.
                manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 60000, 100, this, Looper.getMainLooper());
            } catch (SecurityException e) {
                TCState.getInstance().locationUnavailable();
            }
        } else {
            TCState.getInstance().locationUnavailable();
        }
    }

    public void onLowBattery() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

    public void onBatteryAvailable() {
        start();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Longitude goes first, matching the order in setLongitudeLatitude.
        TCState.getInstance().setLongitudeLatitude(location.getLongitude(), location.getLatitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        TCState.getInstance().locationUnavailable();
    }
}
