/*
 * Keeps one process-wide map of values the library computes itself, keyed by the full placeholder
 * such as "#TC_NOW#", and serves them through the dynamic-store interface so a resolver can look
 * them up after the app's own variables. Reads and writes are synchronized on the instance. The
 * setters record only what they are given or can read at that moment, and this class does not
 * refresh them on its own, so they must be called before values are resolved.
 */
package com.zentatix.lib;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Values the library knows itself ("#TC_NOW#", "#TC_BATTERY_LEVEL#", "#TC_LATITUDE#", ...).
 */
public class TCPredefinedVariables implements ITCDynamicStore {
    private static volatile TCPredefinedVariables INSTANCE = null;
    private final Map<String, String> values = new HashMap<>();
    private long currentCallMs = 0;

    public static TCPredefinedVariables getInstance() {
        if (INSTANCE == null) {
            synchronized (TCPredefinedVariables.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TCPredefinedVariables();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    /**
     * Current time in seconds.
     */
    public long getNow() {
        return System.currentTimeMillis() / 1000;
    }

    public void setLongitudeLatitude(double longitude, double latitude) {
        put("#TC_LONGITUDE#", String.valueOf(longitude));
        put("#TC_LATITUDE#", String.valueOf(latitude));
    }

    /**
     * The kind of the current connection ("WIFI", "MOBILE", ...; "" when offline).
     */
    public void setLocalConnexion() {
        // Copies the connection type last seen by the network receiver; it stays "" until that
        // receiver has run.
        put("#TC_CONNEXION#", TCNetworkManager.getInstance().getNetworkReceiver().connectionType);
    }

    /**
     * The device's IPv4 address on its active interface.
     */
    public void initIP() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Takes the first non-loopback IPv4 address in interface enumeration order and
                    // stops; if there is none, any earlier value stays.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        put("#TC_IP#", address.getHostAddress());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            TCLogger.getInstance().logMessage("Cannot read the IP address: " + e, 6);
        }
    }

    /**
     * Time of this call and of the previous one, in seconds and milliseconds.
     */
    public synchronized void computeTimeChangingVariables() {
        long now = System.currentTimeMillis();
        // The first call has no previous one, so last equals now; calls at 1,000,500 ms and then
        // 1,003,200 ms leave TC_LAST_CALL 1000 and TC_NOW 1003, seconds truncated by division.
        long last = currentCallMs == 0 ? now : currentCallMs;
        currentCallMs = now;
        put("#TC_NOW#", String.valueOf(now / 1000));
        put("#TC_NOW_MS#", String.valueOf(now));
        put("#TC_CURRENT_CALL#", String.valueOf(now / 1000));
        put("#TC_CURRENT_CALL_MS#", String.valueOf(now));
        put("#TC_LAST_CALL#", String.valueOf(last / 1000));
        put("#TC_LAST_CALL_MS#", String.valueOf(last));
    }
}
