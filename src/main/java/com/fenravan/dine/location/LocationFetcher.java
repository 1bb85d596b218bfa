package com.fenravan.dine.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * One pending request across all the given providers. The first fix or the 15-second timeout ends
 * it, whichever comes first.
 */
class LocationFetcher implements LocationListener {
    private static final String TAG = LocationFetcher.class.getSimpleName();

    private static final long FIFTEEN_SEC = 15 * 1000;

    private final LocationManager locationManager;
    private final List<String> providers;
    /**
     * Created on the constructing thread, which must have a Looper. It holds this fetcher only
     * weakly, so a pending timeout message does not keep the fetcher alive.
     */
    private final Handler handler = new TimeoutHandler(this);
    private final FetcherListener fetcherListener;
    private GeoLocationListener listener;

    public LocationFetcher(
        LocationManager locationManager,
        List<String> providers,
        GeoLocationListener listener,
        FetcherListener fetcherListener) {

        this.locationManager = locationManager;
        this.providers = providers;
        this.listener = listener;
        this.fetcherListener = fetcherListener;

        // ask the Location Manager to send us location updates
        Log.d(TAG, "Looking for geo location using " + providers );
        for (String provider : providers) {
            // A null Looper means updates arrive on the calling thread's Looper.
            this.locationManager.requestSingleUpdate(provider, this, null);
        }

        // request Fifteen Second Timeout
        handler.sendMessageDelayed(handler.obtainMessage(1), FIFTEEN_SEC);

        // We will continue to get location updates for all Provider. That is OK, the
        // location fetcher will be destroyed after the first location found.
    }

    public void cancel() {
        Log.d(TAG, "Location Request Cancelled!");
        stopRequest();
    }

    /**
     * Notifies before stopping, because stopRequest clears the listener that is passed on here.
     */
    private void timeout() {
        Log.d(TAG, "Location Request Timed Out!");

        // timeout occurred before any locations found
        // notify the listener
        fetcherListener.onTimeout(listener);

        // destroy this fetcher
        stopRequest();
    }


    /**
     * The first fix from any provider wins. Notify first, since stopRequest nulls the listener and
     * unregisters from every provider.
     */
    @Override
    public void onLocationChanged(final Location location) {
        Log.d(TAG, "Location Found! " + location);

        // notify the listener
        fetcherListener.onLocationFound(location, listener);

        // destroy this fetcher
        stopRequest();
    }

    /**
     * After this, any late callback hands a null listener to FetcherListener, and LocationTracker
     * checks for that.
     */
    private void stopRequest() {
        // stop all Timeout Handlers
        handler.removeMessages(1);

        // stop all listeners
        locationManager.removeUpdates(this);

        // ensure the listener is garbage collected
        listener = null;
    }


    @Override public void onStatusChanged(String s, int i, Bundle bundle) {}
    @Override public void onProviderEnabled(String s) {}
    @Override public void onProviderDisabled(String s) {}


    // HANDLER FOR TIMEOUT
    private static class TimeoutHandler extends Handler {
        private final WeakReference<LocationFetcher> ref;

        public TimeoutHandler(LocationFetcher manager) {
            ref = new WeakReference<LocationFetcher>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fetcher has already been collected, the timeout is dropped.
            LocationFetcher manager = ref.get();
            if (manager != null)
                manager.timeout();
        }
    }


    /**
     * Both calls get the listener given to the fetcher, or null once the fetcher has been stopped.
     */
    public interface FetcherListener {
        void onLocationFound(Location location, GeoLocationListener listener);
        void onTimeout(GeoLocationListener listener);
    }
}
