package com.fenravan.dine.utils;

import android.content.Context;

import com.fenravan.android.core.ServiceRegistry;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Properties;

/**
 * Common application properties, used for application-centric values
 * Properties are loaded from app.properties file.
 */
public class AppProperties {

    private static final String TAG = "AppProperties";

    /**
     * Application context for properties
     */
    private final WeakReference<Context> context;

    /**
     * Application properties
     */
    private Properties properties;

    /**
     * Instantiate a set of application properties
     *
     * @param context Application context to load properties from
     */
    public AppProperties(final Context context) {
        // Only one instance may be built: if ServiceRegistry already returns an AppProperties, the
        // constructor throws instead of loading a second copy.
        if (ServiceRegistry.get(AppProperties.class) == null) {
            // The context is held weakly, so getContext can return null once the context has been
            // collected.
            this.context = new WeakReference<Context>(context);
            this.properties = loadProperties();
        } else {
            throw new RuntimeException("Singleton already exist " + getClass());
        }
    }

    /**
     * Loads the properties from a properties file
     */
    private Properties loadProperties() {
        final String[] properties = new String[]{"app.properties"};
        final Properties props = new Properties();

        AssetsPropertyReader loader = new AssetsPropertyReader(getContext());
        Properties p = loader.load("app.properties");

        // A null or empty result from the reader falls back to reading the listed asset files
        // directly.
        if (p != null && p.size() > 0) {
            return p;
        } else {
            // Files load from last to first, so a key in an earlier array entry overwrites the
            // same key from a later one.
            for (int index = properties.length - 1; index >= 0; index--) {
                final String configFile = properties[index];

                try {
                    InputStream inputStream = getContext().getAssets().open(configFile);
                    props.load(inputStream);
                    inputStream.close();
                } catch (FileNotFoundException ex) {
                    // Not an error, ignore...
                    DineLog.debug(TAG, "Ignoring missing property file " + configFile, ex);
                } catch (IOException ex) {
                    DineLog.error(TAG, "Exception", ex);
                }
            }
            return props;
        }
    }

    /**
     * Gets the context used to load properties
     *
     * @return Application context
     */
    public Context getContext() {
        return this.context.get();
    }

    /**
     * Get property value from properties file
     *
     * @param id The property to get
     * @return The value of the property found
     */
    public String getProperty(final String id) {
        // An unknown key is logged as an error and returned as null, so callers must handle null.
        String property = this.properties.getProperty(id);
        if (property == null) {
            DineLog.error(TAG, "Missing property \'" + id + "\'");
        }
        return property;
    }
}
