package com.zentatix.lib;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Locale;

/**
 * class that handles sampling based on a sampling frequency.
 *
 * This class also handles the sending of a signal to the vendor's servers when a sampling hit
 * occurs. This is done for statistics purposes.
 */
public class TCSampling {
    /**
     * Zero means no seed was set, and only then is the hit notification sent. The constructor
     * seeds the shared generator without touching this field.
     */
    private long seed;
    private String containerVersion = "Unknown";
    private final int siteID;
    private final int containerID;

    /**
     * A hit needs getRandomNumber() % frequency == 0, so 1000 gives about one hit per 1000 calls.
     * Values of 1 or less disable sampling.
     */
    public int frequency = 1000; // default frequency is 1000!
    private final Context applicationContext;

    /**
     * Constructor of the TCSampling class.
     *
     * @param context The application context. It is necessary to retrieve it for the broadcast
     * @param siteID Site currently used for sampling. This will be used for diagnostic purposes server-side
     * @param containerID Container ID currently used for sampling. This will be used for diagnostic purposes server-side
     */
    public TCSampling(Context context, int siteID, int containerID) {
        this.applicationContext = context;
        this.seed = 0;
        // The generator lives in the TCState singleton, so this reseeding affects every other
        // caller of getRandomUnsignedInt.
        TCState.getInstance().seedRandom(TCPredefinedVariables.getInstance().getNow());
        this.siteID = siteID;
        this.containerID = containerID;
    }

    /**
     * Setter that allows to set the random seed that is used to compute the sampling. A non-zero
     * seed also stops the sampling notification from being sent.
     *
     * @param seed The new seed that needs to be used
     */
    public void setSeed(long seed) {
        this.seed = seed;
        // A fixed seed makes later draws repeatable. setSeed(0) reseeds with 0 and turns
        // notifications back on.
        TCState.getInstance().seedRandom(this.seed);
    }

    /**
     * Setter for the container version.
     *
     * @param version The container version.
     */
    public void setContainerVersion(String version) {
        this.containerVersion = version;
    }

    /**
     * Setter that allows to modify the sampling frequency.
     *
     * @param frequency The new frequency that needs to be set
     */
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * Function that broadcasts the sampling hit URL so that it gets sent to the servers.
     * Mainly used for statistics.
     */
    void sendHTTPRequestNotification() {
        if (this.seed == 0) {
            Intent intentHoper = new Intent("TCNotification: HTTP Request");
            intentHoper.putExtra("url", formatURL());
            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intentHoper);
            TCLogger.getInstance().logMessage("Sending a sampling tag to Examplecorp's servers", 4);
        }
    }

    /**
     * Function that created the specific URL necesary to send the sampling hit.
     *
     * @return Properly formated URL
     */
    public String formatURL() {
        // Draws from the shared generator, so building a URL advances the sequence that sample()
        // uses.
        int random = getRandomNumber();
        // siteID fills both the host number and the site parameter. Locale.US keeps the digits
        // ASCII.
        return String.format(Locale.US, "https://redirect%d.examplecorp.example/utils/hit.php?id=%d&version=%s&frequency=%d&site=%d&rand=%d",
                this.siteID, this.containerID, (this.containerVersion + "-3.3.2017-02-13"), this.frequency, this.siteID, random);
    }

    private int getRandomNumber() {
        return TCState.getInstance().getRandomUnsignedInt();
    }

    /**
     * Function that performs sampling. When a sampling hit occurs, the notification is sent.
     *
     * @return Boolean that represents if we sampling hit occurred.
     */
    public Boolean sample() {
        Boolean value = false;
        // All three conditions must hold, so a siteID or containerID of 0 means sampling never
        // hits.
        if ((frequency > 1) && (siteID > 0) && (containerID > 0)) {
            if (getRandomNumber() % frequency == 0) {
                value = true;
                sendHTTPRequestNotification();
            }
        }

        return value;
    }
}
