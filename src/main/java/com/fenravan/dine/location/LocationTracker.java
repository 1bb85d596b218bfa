/*
 * Answers one-shot location requests. requestLocation first checks the last known fix of each
 * enabled provider except the passive one. If any fix passes the recency and coordinate checks, it
 * posts the best of them to the listener through the handler. Otherwise it starts a
 * LocationFetcher on those providers and stores it in a weak map keyed by the listener, so
 * cancelRequest can find it later. The fetcher's callbacks remove the map entry before notifying
 * the listener. Errors and cached fixes are posted to the handler, so they are not delivered
 * inside requestLocation.
 */
package com.fenravan.dine.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Log;

import com.fenravan.android.core.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class LocationTracker {

    private static final String TAG = LocationTracker.class.getSimpleName();

    private static final long TWO_MINUTES = 1000 * 60 * 2;
    private static final long FIVE_MINUTES = 1000 * 60 * 5;

    private Context context;
    /**
     * Maps each listener that is still waiting to its fetcher, so cancelRequest can stop it;
     * WeakHashMap holds the keys weakly.
     */
    private Map<GeoLocationListener, LocationFetcher> locationFetchers = new WeakHashMap<GeoLocationListener, LocationFetcher>();
    /**
     * Created with no looper argument, so it binds to the constructing thread's Looper, and posted
     * callbacks run on that thread.
     */
    private Handler handler = new Handler();


    /**
     * ***************************************************************
     * Singleton Pattern
     * ***************************************************************
     */
    public LocationTracker(Context context) {
        // Refuses to build a second tracker when ServiceRegistry already returns one.
        if (ServiceRegistry.get(LocationTracker.class) != null)
            throw new RuntimeException("Singleton already exist " + this.getClass());

        // Keeps the application context, which outlives any single Activity passed in.
        this.context = context.getApplicationContext();
    }
    /**
     * The instance lives in ServiceRegistry, not in a static field of this class.
     */
    public static LocationTracker getInstance(){
        return ServiceRegistry.get(LocationTracker.class);
    }




    public void requestLocation(final GeoLocationListener listener) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            Log.d(TAG, "Location Manager is Null!");
            notifyError(listener, GeoLocationListener.ErrorType.LOCATION_DISABLED);
            return;
        }

        // Check each location provider to see if it's in a better state
        List<String> providers = locationManager.getProviders(true);

        // The passive provider only relays fixes that other clients requested, so it cannot answer
        // a request by itself.
        if (providers != null)
            providers.remove(LocationManager.PASSIVE_PROVIDER);  // skip the passive provider

        // The null check repeats because removal only ran on an existing list. An empty list here
        // means the passive provider was the only one enabled.
        if (providers == null || providers.isEmpty()) {
            Log.d(TAG, "No Location Provider found!");
            notifyError(listener, GeoLocationListener.ErrorType.LOCATION_DISABLED);
            return;
        }

        List<Location> locations = new ArrayList<Location>();
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            // A cached fix is kept only if it is less than five minutes old and both of its
            // coordinates are non-zero.
            if (location != null && isRecent(location) && hasValidCoords(location))
                locations.add(location);
        }

        // Return the best recent location cached.
        // If we do not have any cached location, we will request the location using all providers
        final Location bestLocation = pickBestLocation(locations);
        // A cached fix wins, and no fresh updates are requested. The result is posted, so the
        // listener is called after requestLocation returns.
        if (bestLocation != null) {
            Log.d(TAG, "Returning Cached Location: " + bestLocation);
            handler.post(new Runnable() {
                public void run() { listener.locationFound(bestLocation); }
            });

        } else {

            // Building the fetcher at once requests a single update from every provider and arms
            // its fifteen-second timeout.
            LocationFetcher locationFetcher = new LocationFetcher(locationManager, providers, listener,
                    new LocationFetcher.FetcherListener() {

                        @Override
                        public void onLocationFound(Location location, GeoLocationListener listener) {
                            // The fetcher passes its own listener field, which it nulls when it
                            // stops. A null here therefore means there is nothing to notify.
                            if (listener != null) {
                                // The entry is removed before the callback. If the listener calls
                                // requestLocation again from inside locationFound, its new fetcher
                                // entry is not wiped.
                                locationFetchers.remove(listener);
                                listener.locationFound(location);
                            }
                        }

                        @Override
                        public void onTimeout(GeoLocationListener listener) {
                            if (listener != null) {
                                locationFetchers.remove(listener);
                                listener.locationError(GeoLocationListener.ErrorType.LOCATION_TIMEOUT);
                            } else {
                                Log.d(TAG, "Failed to call listener.locationError, listener have been released from memory");
                            }
                        }
                    });

            // map the listener with the locationFetcher
            locationFetchers.put(listener, locationFetcher);
        }
    }


    /**
     * Errors are posted like cached results, so every outcome reaches the listener asynchronously
     * on the handler's thread.
     */
    private void notifyError(final GeoLocationListener locationListener, final GeoLocationListener.ErrorType errorType) {
        handler.post(new Runnable() {
            @Override public void run() {
                if (locationListener != null)
                    locationListener.locationError(errorType);
                else
                    Log.d(TAG, "Failed to call listener.locationError, listener have been released from memory");
            }
        });
    }



    public void cancelRequest(GeoLocationListener listener) {
        // remove returns null when nothing is pending: the request finished, was served from
        // cache, or failed early. In those cases nothing is cancelled.
        LocationFetcher fetcher = locationFetchers.remove(listener);
        if (fetcher != null) {
            fetcher.cancel();
        }
    }

    /**
     * Folds the list pairwise with isBetterLocation. An empty list returns null, which sends
     * requestLocation down the fetcher path.
     */
    private Location pickBestLocation(List<Location> locations) {
        Location bestLocation = null;
        if(locations.size()>0) {
            bestLocation = locations.get(0);
            for (int i = 1; i < locations.size(); i++) {
                Location currentLocation = locations.get(i);
                if (isBetterLocation(currentLocation, bestLocation)) {
                    bestLocation = currentLocation;
                }
            }
        }

        return bestLocation;
    }

    private boolean isRecent(Location location) {
        // Example: a fix time of 1,000,000 ms plus 300,000 gives 1,300,000. At now = 1,299,999 the
        // fix is recent; at exactly 1,300,000 it is not.
        return location.getTime() + FIVE_MINUTES > System.currentTimeMillis();
    }

    /**
     * Determines whether one Location reading is better than the current Location fix
     * @param location  The new Location that you want to evaluate
     * @param currentBestLocation  The current Location fix, to which you want to compare the new one
     */
    private boolean isBetterLocation(Location location, Location currentBestLocation) {
        // A new location is always better than no location
        boolean betterLocation = true;

        if (currentBestLocation != null) {
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            // timeDelta is in milliseconds. A fix more than 120,000 ms newer wins outright,
            // whatever its accuracy.
            boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            boolean isNewer = timeDelta > 0;

            if (isSignificantlyNewer) betterLocation = true;
            else if (isSignificantlyOlder) betterLocation = false;
            else {
                // Accuracy is a radius in metres, so smaller is better. The int cast truncates, so
                // 10.4 versus 10.0 gives 0, counted as neither more nor less accurate.
                int accuracyDelta = (int)(location.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Example: a fix 60 s newer, 250 m against 20 m, same provider gives accuracyDelta
                // 230, above 200, so it is rejected.
                boolean isFromSameProvider = sameProvider(location.getProvider(), currentBestLocation.getProvider());

                // Determine location quality using a combination of timeliness and accuracy
                if (isMoreAccurate) betterLocation = true;
                else if (isNewer && !isLessAccurate) betterLocation = true;
                else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) betterLocation = true;
                else
                    betterLocation = false;
            }
        }

        return betterLocation;
    }

    /** Checks whether two providers are the same */
    private boolean sameProvider(String provider1, String provider2) {
        // Null-safe comparison: two null providers count as the same.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    private boolean hasValidCoords(Location location) {
        // A fix exactly on latitude 0 or longitude 0 is rejected, including real points on the
        // equator or the prime meridian.
        return location.getLatitude() != 0  &&  location.getLongitude() != 0;
    }
}
