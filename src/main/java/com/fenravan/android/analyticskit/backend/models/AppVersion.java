/*
 * Groups an app's version, version name and package name as three strings set once by the
 * constructor, with no accessors.
 */
package com.fenravan.android.analyticskit.backend.models;

public class AppVersion {
    String version;
    String versionName;
    String packageName;

    public AppVersion(String version, String versionName, String packageName) {
        this.version = version;
        this.versionName = versionName;
        this.packageName = packageName;
    }
}
