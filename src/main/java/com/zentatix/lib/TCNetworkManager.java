/*
 * Turns local "HTTP Request" and "Configuration Request" broadcasts, each carrying a "url" extra,
 * into HTTP GETs run on background threads. Hit requests are dropped while TCState blocks HTTP
 * hits; configuration requests are always fetched, and on a 2xx reply their body is broadcast back
 * with the same url so a listener can tell which download it answers. A nested receiver follows
 * system connectivity changes and rebroadcasts them as local Internet notices, which the waiting
 * queue listens to. The singleton must be registered before requests arrive, since the worker uses
 * the context stored then.
 */
package com.zentatix.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the requested hits and configuration downloads (off the main thread), broadcasts a
 * downloaded configuration as "TCNotification: Configuration Received", and follows the
 * connectivity ("Internet Up/Down/Changed").
 */
public class TCNetworkManager extends BroadcastReceiver implements ITCEventListener {
    private static volatile TCNetworkManager INSTANCE = null;
    private final NetworkReceiver networkReceiver = new NetworkReceiver();
    /**
     * A cached pool reuses an idle thread or starts a new one per request, so a slow download does
     * not hold up later hits; daemon threads do not keep the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ZentaTix network");
        thread.setDaemon(true);
        return thread;
    });
    private Context appContext;

    public static TCNetworkManager getInstance() {
        if (INSTANCE == null) {
            synchronized (TCNetworkManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TCNetworkManager();
                }
            }
        }
        return INSTANCE;
    }

    public NetworkReceiver getNetworkReceiver() {
        return networkReceiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String url = intent.getStringExtra("url");
        // The action decides the path: only configuration downloads skip the hit block and produce
        // a reply broadcast.
        final boolean configuration = "TCNotification: Configuration Request".equals(intent.getAction());
        if (!configuration && TCState.getInstance().blockHTTPHitOperations) {
            TCLogger.getInstance().logMessage("Hit blocked: " + url, 4);
            return;
        }
        // The GET runs off the thread that delivers local broadcasts; a null body, from failure or
        // a non-2xx code, sends no reply.
        executor.execute(() -> {
            String body = get(url);
            if (configuration && body != null) {
                Intent received = new Intent("TCNotification: Configuration Received");
                received.putExtra("url", url);
                received.putExtra("data", body);
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(received);
            }
        });
    }

    /**
     * The response body of a GET, or null on failure.
     */
    private static String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            TCLogger.getInstance().logMessage("GET " + url + " -> " + code, 4);
            // Integer division keeps the status class: 200 and 204 give 2 and go on, while 304
            // gives 3 and returns null.
            if (code / 100 != 2) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            // The body is decoded as UTF-8 whatever charset the server declares; an empty 2xx body
            // yields "", not null.
            return out.toString("UTF-8");
        } catch (Exception e) {
            TCLogger.getInstance().logMessage("Request failed: " + url + " " + e, 6);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void registerBroadcastReceiver(Context context) {
        // Only the first call registers anything, so later calls, even with another context, add
        // no second set of receivers.
        if (appContext == null) {
            appContext = context;
            LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter("TCNotification: HTTP Request"));
            LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter("TCNotification: Configuration Request"));
            context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // Called directly once so reachability and connection type are set without waiting for
            // a system connectivity broadcast.
            networkReceiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Tracks whether the internet is reachable and over which kind of connection.
     */
    public static class NetworkReceiver extends BroadcastReceiver {
        /**
         * Starts false, so a device online at registration broadcasts "Internet Up" once, while
         * one offline sends no "Internet Down".
         */
        public Boolean oldReachability = false;
        public String connectionType = "";

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            boolean reachable = info != null && info.isConnected();
            // The type name, e.g. "WIFI", read later by the predefined connection variable; ""
            // when offline.
            connectionType = reachable ? info.getTypeName() : "";
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            lbm.sendBroadcast(new Intent("TCNotification: Internet Changed"));
            // Up or Down goes out only on a change, whereas "Internet Changed" above goes out on
            // every call.
            if (reachable != oldReachability) {
                oldReachability = reachable;
                lbm.sendBroadcast(new Intent(reachable ? "TCNotification: Internet Up" : "TCNotification: Internet Down"));
            }
        }
    }
}
