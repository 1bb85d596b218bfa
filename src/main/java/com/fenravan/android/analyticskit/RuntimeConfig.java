package com.fenravan.android.analyticskit;

/**
 * Library Configuration
 */
public class RuntimeConfig {

    /**
     * Immutable once built; each value is copied from the Builder in the constructor.
     */
    private final boolean debug;
    private final String appIdentifier;
    private final String apiUrl;
    /**
     * Kept as a flag for consumers of isReplaceNullStrings; it is only passed through here.
     */
    private final boolean replaceNullStrings;
    /**
     * An empty or null config URL turns off remote configuration, and the bundled file is used in
     * its place.
     */
    private final String configUrl;

    private RuntimeConfig(Builder builder) {
        debug = builder.debug;
        appIdentifier = builder.appIdentifier;
        apiUrl = builder.apiUrl;
        replaceNullStrings = builder.replaceNullStrings;
        configUrl = builder.configUrl;
    }

    /**
     * Get Config Url
     *
     * @return the url
     */
    public String getConfigUrl() {
        return configUrl;
    }

    /**
     * Get Api Url
     *
     * @return the url
     */
    public String getApiUrl() {
        return apiUrl;
    }

    /**
     * Get App Identifier
     *
     * @return appIdentifier
     */
    public String getAppIdentifier() {
        return appIdentifier;
    }

    /**
     * Is Debug Enabled
     *
     * @return if debug enabled
     */
    public boolean isDebug() {
        return debug;
    }


    /**
     * Is string replace
     *
     * @return if enabled
     */
    public boolean isReplaceNullStrings() {
        return replaceNullStrings;
    }

    /**
     * Builder for Library
     */
    public static class Builder {

        /**
         * Defaults apply to any setter that is never called: debug and null-string replacement
         * stay false, URLs and app id stay null.
         */
        private boolean debug = false;
        private String appIdentifier;
        /**
         * Used as the Retrofit base URL for the event API, so a null value fails when Requester is
         * built.
         */
        private String apiUrl;
        private boolean replaceNullStrings = false;
        private String configUrl;

        /**
         * Set Debug
         *
         * @param debug the status
         * @return Builder
         */
        public Builder withDebug(boolean debug) {
            // Debug turns on fail-fast checks in ClickManager and a configuration refresh on every
            // load call.
            this.debug = debug;

            return this;
        }

        /**
         * Set App Identifier
         *
         * @param appIdentifier the identifier
         * @return Builder
         */
        public Builder withAppIdentifier(String appIdentifier) {
            this.appIdentifier = appIdentifier;
            return this;
        }

        /**
         * Set Api Url
         *
         * @param apiUrl the url
         * @return Builder
         */
        public Builder withApiUrl(String apiUrl) {
            this.apiUrl = apiUrl;
            return this;
        }

        /**
         * Set Replace
         *
         * @param replaceNullStrings the status
         * @return Builder
         */
        public Builder withReplaceNullStrings(boolean replaceNullStrings) {
            this.replaceNullStrings = replaceNullStrings;
            return this;
        }

        /**
         * Set Config Url
         *
         * @param configUrl the url
         * @return Builder
         */
        public Builder withConfigUrl(String configUrl) {
            this.configUrl = configUrl;
            return this;
        }

        /**
         * Build
         *
         * @return RuntimeConfig
         */
        public RuntimeConfig build() {
            // No check is made here, so missing fields are only found when they are first used.
            return new RuntimeConfig(this);
        }

        /**
         * Create Builder
         *
         * @return Builder
         */
        public static Builder create() {
            // Same as new Builder(), but the public entry point for fluent setup.
            return new Builder();
        }
    }
}
