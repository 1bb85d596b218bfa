package com.zentatix.lib;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.zentatix.lib.enums.ETCLogOutput;

import java.util.EnumSet;
import java.util.Random;
import java.util.Set;

/**
 * class that implements some commodity functions such as setting references to Android
 * application contexts, manage diagnostic info, etc.
 *
 * This is a mainly a singleton interface.
 *
 * The class also retrieves the latitude and longitude info as well as battery information.
*/
public class TCState extends BroadcastReceiver implements ITCEventListener {
    /**
     * Null until registerBroadcastReceiver runs. It doubles as the "already registered" flag, so
     * only the first context is kept.
     */
    private volatile Context applicationContext;
    private TCLocation locationDelegate;
    /**
     * Shared by all callers. TCSampling reseeds it, which replaces this time-based seed.
     */
    private final Random randomizer = new Random(System.currentTimeMillis());
    private Boolean locationAvailable = false;
    /**
     * Holds one of two notification action strings and acts as the latch for the battery
     * hysteresis in onReceive.
     */
    private String batteryState = "TCNotification: Battery Available";

    // diagnostic
    private int logLevel = 0;
    private Set<ETCLogOutput> logOutputs = EnumSet.of(ETCLogOutput.NO_OUTPUT);

    // life cycle callbacks
    private TCLifeCycleCallbacks lifeCycleCallbacks;

    // test mode
    Boolean testMode = false;
    Boolean blockHTTPHitOperations = false;

    /**
     * volatile is required for the double-checked locking in getInstance. Without it, another
     * thread could see a reference to a partly constructed object.
     */
    private static volatile TCState INSTANCE = null;

    /**
     * Private constructor of the TCState class. This initiates the class.
     */
    private TCState() {  }

    /**
     * Setter for the application Context.
     *
     * @param context The application Context.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setApplicationContext(Context context) {
        // The callbacks must exist before registerBroadcastReceiver, which registers them only
        // when non-null. If registerBroadcastReceiver was called directly first,
        // applicationContext is already set, this method does nothing and the callbacks are never
        // created. Below API 14 they stay null.
        if (applicationContext == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                lifeCycleCallbacks = new TCLifeCycleCallbacks(context);
            }
            registerBroadcastReceiver(context);
        }
    }


    /**
     * Allows to access the current instance of the singleton.
     *
     * @return The singleton
     */
    public static TCState getInstance() {
        // The first check avoids locking once the instance exists. The second check, under the
        // lock, stops two threads from each creating an instance.
        if (INSTANCE == null) {
            synchronized (TCState.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TCState();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Getter to check if the device has a connection to the internet.
     *
     * @return If we have internet connectivity
     */
    public Boolean isInternetReachable() {
        return TCNetworkManager.getInstance().getNetworkReceiver().oldReachability;
    }

    /**
     * Setter to set the debug level and the log output that will be used in the current instance.
     *
     * @param logLevel The new log level
     * @param logOutputs The new log output
     */
    public void setDebugLevelAndOutput(int logLevel, Set<ETCLogOutput> logOutputs) {
        this.logLevel = logLevel;
        // Stored as given, so later changes to the caller's set are also seen through
        // getLogOutputs.
        this.logOutputs = logOutputs;
    }

    /**
     * Getter for the current log level.
     *
     * @return The current log level.
     */
    public int getLogLevel() {
        return logLevel;
    }

    /**
     * Getter for the current log output.
     *
     * @return The current log output.
     */
    public Set<ETCLogOutput> getLogOutputs() {
        return logOutputs;
    }

    /**
     * Function that allows to seed the random number generator
     */
    public void seedRandom (long seed) {
        // Affects every user of the shared generator; the same seed replays the same sequence.
        randomizer.setSeed(seed);
    }

    /**
     * Function that returns an unsigned random number
     *
     * @return An unsigned integer.
     */
    public int getRandomUnsignedInt() {
        return Math.abs(randomizer.nextInt());
    }

    /**
     * Marks the location as unavailable and broadcasts a notification if it was available before.
    */
    public void locationUnavailable() {
        // Broadcasts only on the transition from available, so repeated calls stay silent. Needs
        // applicationContext to have been set.
        if (locationAvailable) {
            locationAvailable = false;
            Intent intent = new Intent("TCNotification: LocationUnavailable");
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent);
        }
    }


    /**
     * Function that stores the longitude and the latitude and broadcasts a notification when the
     * location becomes available.
     *
     * @param longitude Longitude received from LocationManager
     * @param latitude Latitude received from LocationManager
     */
    public void setLongitudeLatitude(double longitude, double latitude) {
        // The coordinates are always stored, but the notification fires only on the first fix
        // after being unavailable.
        TCPredefinedVariables.getInstance().setLongitudeLatitude(longitude, latitude);

        if (!locationAvailable) {
            locationAvailable = true;
            Intent intent = new Intent("TCNotification: LocationAvailable");
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent);
        }
    }

    /**
     * Getter to know if the current location is available.
     *
     * @return If we have a location available
     */
    public Boolean isLocationAvailable() {
        return locationAvailable;
    }

    /**
     * Returns the latest longitude received from the location manager. If no longitude info is
     * available, 0 will be returned.
     *
     * @return The last retrieved longitude (or 0)
     */
    public double getLongitude() {
        double longitude = 0;
        // The first call only creates the location delegate and returns 0 without reading the
        // stored value. Later calls parse "#TC_LONGITUDE#", and non-numeric text throws
        // NumberFormatException to the caller.
        if (locationDelegate == null) {
            locationDelegate = TCLocation.getInstance(applicationContext);
        } else {
            String stringValue = TCPredefinedVariables.getInstance().get("#TC_LONGITUDE#");
            if ((stringValue != null) && (!stringValue.isEmpty())){
                longitude = Double.valueOf(stringValue);
            }
        }
        return longitude;
    }

    /**
     * Returns the latest latitude received from the location manager. If no latitude info is
     * available, 0 will be returned.
     *
     * @return The last retrieved latitude (or 0)
     */
    public double getLatitude() {
        double latitude = 0;
        // Same lazy pattern as getLongitude, reading "#TC_LATITUDE#".
        if (locationDelegate == null) {
            locationDelegate = TCLocation.getInstance(applicationContext);
        } else {
            String stringValue = TCPredefinedVariables.getInstance().get("#TC_LATITUDE#");
            if ((stringValue != null) && (!stringValue.isEmpty())){
                latitude = Double.valueOf(stringValue);
            }
        }
        return latitude;
    }

    /**
     * Function that is called each time an observed event occured.
     *
     * @param context The context where the notification occured
     * @param intent The intent that generated a notification
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // we know that this function may only receive two types of messages:
        // NetworkChange or BatteryChange
        String action = intent.getAction();

        if (action != null) {
            switch (action) {
                case "TCNotification: Internet Changed":
                    TCPredefinedVariables.getInstance().setLocalConnexion();
                    break;
                case "TCNotification: Internet Up": {
                    TCPredefinedVariables.getInstance().initIP();
                    break;
                }
                case "TCNotification: Internet Down": {
                    Intent intentToSend = new Intent("TCNotification: IP Unavailable");
                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intentToSend);
                    break;
                }
                // Every other action is treated as a battery change, since ACTION_BATTERY_CHANGED
                // is the only other filter registered on this receiver.
                default: {
                    int level;
                    try {
                        // The percentage is truncated toward zero: level 150 on scale 200 gives
                        // 75, and level 1 on scale 3 gives 33. The division is in float, so a
                        // missing scale of 0 gives Infinity or NaN rather than an exception. The
                        // cast turns these into Integer.MAX_VALUE or 0.
                        level = (int) ((float) intent.getIntExtra("level", 0) / intent.getIntExtra("scale", 0) * 100);
                        TCPredefinedVariables.getInstance().put("#TC_BATTERY_LEVEL#", level + "");

                        // Hysteresis: Low Battery is sent at 15 or below, and Battery Available
                        // only again at 30 or above. Levels 16 to 29 never toggle the state, and
                        // each notification is sent once per crossing.
                        if ((level <= 15) && (batteryState.equals("TCNotification: Battery Available"))) {
                            Intent intentToSend = new Intent("TCNotification: Low Battery");
                            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intentToSend);

                            // now let's update the location delegate to reflect the low battery event
                            if (locationDelegate != null)
                                locationDelegate.onLowBattery();

                            batteryState = "TCNotification: Low Battery";

                        } else if ((level >= 30) && (batteryState.equals("TCNotification: Low Battery"))) {
                            Intent intentToSend = new Intent("TCNotification: Battery Available");
                            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intentToSend);

                            if (locationDelegate != null)
                                locationDelegate.onBatteryAvailable();

                            batteryState = "TCNotification: Battery Available";
                        }
                    } catch (Exception exception) {
                        TCLogger.getInstance().logMessage("Battery Info Error: " + exception.getMessage(), 6);
                    }
                }

            }
        }
    }

    /**
     * Function that retrieves the current battery level and sets the corresponding variable.
     * This is done on startup
     *
     * @param context The context in which this information needs to be retrieved.
     */
    private void getInitialBatteryLevel(Context context) {
        // registering a null broadcast listener to only get immediate return info
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (batteryStatus != null) {
            // If both extras are missing, -1 / -1 gives 100.
            int level = (int) ((float) batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) * 100);

            TCPredefinedVariables.getInstance().put("#TC_BATTERY_LEVEL#", level + "");
        }
    }

    /**
     * Function that register all the information that is relative to the Android context.
     * Starts the needed Broadcast receivers.
     *
     * @param context The context that needs to be registered
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void registerBroadcastReceiver(Context context) {
        if (applicationContext == null) {
            // Set first because the calls below and every later broadcast use it, and because it
            // blocks a second registration.
            applicationContext = context;
            // Fills #TC_BATTERY_LEVEL# before the battery receiver below is registered.
            getInitialBatteryLevel(applicationContext);
            applicationContext.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            // Lifecycle callbacks need an Application. Otherwise they are skipped and only a level
            // 3 message is logged.
            if (applicationContext.getApplicationContext() instanceof Application) {
                if (lifeCycleCallbacks != null) {
                    ((Application) applicationContext.getApplicationContext()).registerActivityLifecycleCallbacks(lifeCycleCallbacks);
                }
            } else {
                TCLogger.getInstance().logMessage("NOT instanceof Application", 3);
            }
            // Network events arrive as local broadcasts and are handled by the first three cases
            // of onReceive.
            LocalBroadcastManager.getInstance(applicationContext).registerReceiver(
                    this, new IntentFilter("TCNotification: Internet Up"));
            LocalBroadcastManager.getInstance(applicationContext).registerReceiver(
                    this, new IntentFilter("TCNotification: Internet Down"));
            LocalBroadcastManager.getInstance(applicationContext).registerReceiver(
                    this, new IntentFilter("TCNotification: Internet Changed"));
        }
    }

}
