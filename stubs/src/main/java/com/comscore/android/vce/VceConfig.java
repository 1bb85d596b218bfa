// Stand-in for the comScore SDK's VceConfig (no registry serves the SDK): whether the alternate
// (proxy) WebViewClient is used.
package com.comscore.android.vce;

class VceConfig {
    private final boolean alternateClient;

    VceConfig(boolean alternateClient) {
        this.alternateClient = alternateClient;
    }

    boolean usesAlternateClient() {
        return alternateClient;
    }
}
