/*
 * Loads the container configuration for one site and container pair. It prefers text saved in
 * shared preferences under "TCConf_<site>_<container>", then falls back to an asset of the same
 * name, and parses it with TCParser. When the site ID is nonzero, defaultContainer may also ask
 * for a fresh download by broadcasting a configuration request. The reply text is handled by
 * containerForConfigurationString, which stores it, installs the parsed container and records the
 * download time. The isFetchingConfiguration flag links these steps: reloadContainer sets it and
 * any parse clears it.
 */
package com.zentatix.lib;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.support.v4.content.LocalBroadcastManager;

import com.zentatix.lib.enums.ETCRequestType;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Builds a site/container's configuration from stored preferences, a bundled asset or a broadcast
 * download request, and hands new containers to ZentaTix.
 */
public class TCContainerFactory {
    // ----------------------------------------------------------------------------------------
    // MARK: - Private variables
    // ----------------------------------------------------------------------------------------
    private final Context applicationContext;

    private final int siteID;
    private final int containerID;
    /**
     * Set by reloadContainer and cleared by every parse; while it is true, defaultContainer
     * returns null instead of the local container.
     */
    private Boolean isFetchingConfiguration;
    /**
     * Built once from the two IDs; only its download URL is read here.
     */
    private final TCContainerConfiguration configuration;
    // ----------------------------------------------------------------------------------------
    // MARK: - Init
    // ----------------------------------------------------------------------------------------
    public TCContainerFactory(int siteID, int containerID, Context context) {
        super();
        this.siteID = siteID;
        this.containerID = containerID;
        this.applicationContext = context;
        this.configuration = new TCContainerConfiguration(siteID, containerID, true);
        this.isFetchingConfiguration = false;
    }

    /**
     * Does not fetch anything itself: it broadcasts the URL and the configuration request type
     * locally, and any receiver of that action does the HTTP work; the reply is not awaited.
     */
    public void reloadContainer() {
        TCLogger.getInstance().logMessage("Downloading container", 4);
        String url = configuration.downloadURL();

        Intent notifHTTPRequestIntent = new Intent("TCNotification: Configuration Request");
        notifHTTPRequestIntent.putExtra("url", url);
        notifHTTPRequestIntent.putExtra("RequestType", "" + ETCRequestType.CONFIGURATION.getValue());
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(notifHTTPRequestIntent);
        // Stays true until some text is parsed, so a second defaultContainer call before the reply
        // arrives also returns null.
        isFetchingConfiguration = true;
    }

    /**
     * Decides whether the container is stale. With no container it always reloads. Otherwise it
     * compares the time since the last recorded download with frequency divided by 1000. Example:
     * frequency 3600000 gives 3600, so a delta of 4000 reloads and a delta of 3000 does not.
     */
    private void downloadContainerIfNecessary(TCContainer container) {
        if (container == null) {
            reloadContainer();
        } else {
            String infoKey = String.format(Locale.US, "ContainerLastDownloadTime_%d_%d", siteID, containerID);
            double updateFreq = container.frequency / 1000.0;

            TCPredefinedVariables pv = TCPredefinedVariables.getInstance();
            double now = pv.getNow();

            String ts = TCSharedPreferences.retrieveInfoFromSharedPreferences(infoKey, this.applicationContext);
            // With no stored time, lastFetch stays 0, so delta equals now and almost any frequency
            // triggers a reload.
            double lastFetch = 0.0;
            if (ts != null && !ts.isEmpty()) {
                lastFetch = Double.parseDouble(ts);
            }

            double delta = now - lastFetch;
            // The test is strict: a delta exactly equal to updateFreq does not reload.
            if (delta > updateFreq) {
                reloadContainer();
            }
        }
    }

    /**
     * Every parse, whether from preferences, the asset or a download, clears the pending flag;
     * containerForConfigurationString treats a null result as rejected text.
     */
    private TCContainer parseConfigurationData(String data) {
        isFetchingConfiguration = false;
        TCParser tc = new TCParser(data);
        return tc.parse();
    }

    /**
     * Handles downloaded configuration text. If parsing yields a container, the text is saved, the
     * container is installed through setContainer, a container-changed broadcast is sent, and the
     * time is stored for downloadContainerIfNecessary.
     */
    public void containerForConfigurationString(String data, ZentaTix zentaTix) {
        String key = String.format(Locale.US, "TCConf_%d_%d", siteID, containerID);

        String value = TCSharedPreferences.retrieveInfoFromSharedPreferences(key, this.applicationContext);
        // Identical text is ignored so an unchanged download does not reset the container.
        if (data != null && !data.isEmpty() && !data.equals(value)) {
            TCContainer _container = parseConfigurationData(data);

            if (_container != null) {
                // The text is stored only after a successful parse, so unparsable downloads never
                // replace the saved configuration.
                TCSharedPreferences.saveInfoToSharedPreferences(key, data, this.applicationContext);

                TCLogger.getInstance().logMessage("Configuration downloaded, setting container (" + siteID + " , " + containerID + ")", 4);
                // Runs of tabs become newlines only for this level-2 log line.
                TCLogger.getInstance().logMessage(data.replaceAll("[\t]+", "\n"), 2);
                TCLogger.getInstance().logMessage("Found " + _container.tags.size() + " tags, OK", 4);

                zentaTix.setContainer(_container);

                Intent configurationDownloadedIntent = new Intent("TCNotification: Container Changed");
                LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(configurationDownloadedIntent);

                // The time is recorded here rather than in reloadContainer, so a failed or
                // identical download keeps the old timestamp and the next check asks again.
                String ts = String.valueOf(TCPredefinedVariables.getInstance().getNow());
                key = String.format(Locale.US, "ContainerLastDownloadTime_%d_%d", siteID, containerID);
                TCSharedPreferences.saveInfoToSharedPreferences(key, ts, this.applicationContext);
            }
        }
    }

    /**
     * Returns the best container available now: stored text first, else the asset, else null.
     * Reading either source parses it, which clears the pending flag before the download check
     * below.
     */
    public TCContainer defaultContainer() {
        String containerValue;
        String key = String.format(Locale.US, "TCConf_%d_%d", siteID, containerID);
        TCContainer _container = null;

        containerValue = TCSharedPreferences.retrieveInfoFromSharedPreferences(key, this.applicationContext);
        if (containerValue != null && !containerValue.isEmpty()) {
            TCLogger.getInstance().logMessage("Loading container from user defaults", 4);
            TCLogger.getInstance().logMessage(containerValue.replaceAll("[\t]+", "\n"), 4);
            _container = parseConfigurationData(containerValue);
        } else {
            AssetManager am = this.applicationContext.getAssets();

            BufferedReader reader = null;
            try {
                // The asset name is the preference key itself; for example, site 12 and container
                // 3 open "TCConf_12_3".
                InputStream nif = am.open(key);

                reader = new BufferedReader(new InputStreamReader(nif));
                containerValue = "";
                String line = reader.readLine();
                // Lines are joined with no separator, so line breaks in the asset are dropped
                // before parsing.
                while (line != null) {
                    containerValue += line;
                    line = reader.readLine();
                }

                TCLogger.getInstance().logMessage("Loading container from default configuration", 4);
                _container = parseConfigurationData(containerValue);
            } catch (FileNotFoundException e) {
                TCLogger.getInstance().logMessage("No default configuration file: " + e.getMessage(), 7);
            } catch (IOException e) {
                TCLogger.getInstance().logMessage("Error loading configuration from file: " + e.getMessage(), 7);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        TCLogger.getInstance().logMessage("Error closing file: " + e.getMessage(), 7);
                    }
                }
            }
        }

        // A site ID of 0 never triggers downloads and relies only on local sources.
        if (this.siteID != 0) {
            if (isFetchingConfiguration) {
                // A download already pending (forceReload) makes the result null until the reply
                // arrives.
                _container = null;
            } else if (!isFetchingConfiguration) {
                // This may broadcast a new request, but the local container, possibly null, is
                // still returned at once.
                downloadContainerIfNecessary(_container);
            }
        }

        return _container;
    }

}
