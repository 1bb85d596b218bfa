/*
 * Builds the configuration download address for a site and container, choosing https or http by
 * the secure flag.
 */
package com.zentatix.lib;

import java.util.Locale;

/**
 * Where a site's container configuration is downloaded from.
 */
public class TCContainerConfiguration {
    private final int siteID;
    private final int containerID;
    private final boolean secure;

    public TCContainerConfiguration(int siteID, int containerID, boolean secure) {
        this.siteID = siteID;
        this.containerID = containerID;
        this.secure = secure;
    }

    public String downloadURL() {
        // Locale.US keeps the digits ASCII; siteID fills two slots, so site 12 with container 3
        // gives host label redirect12 and a path ending TCConf_12_3.
        return String.format(Locale.US, "%s://redirect%d.examplecorp.example/utils/conf/TCConf_%d_%d",
                secure ? "https" : "http", siteID, siteID, containerID);
    }
}
