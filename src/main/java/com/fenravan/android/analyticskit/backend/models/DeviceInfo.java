/*
 * Describes the running app and device as strings, filled mainly by the static factory from the
 * package manager and Build constants; the constructor always sets the system name to "Android",
 * so it takes one argument fewer than there are fields.
 */
package com.fenravan.android.analyticskit.backend.models;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceInfo {
    private String  application,
                    version,
                    name,
                    systemName,
                    systemVersion,
                    model,
                    localizedModel,
                    identifierForVendor;

    public DeviceInfo(String application,
                      String version,
                      String name,
                      String systemVersion,
                      String model,
                      String localizedModel,
                      String identifierForVendor
    ) {
        this.application = application;
        this.version = version;
        this.name = name;
        this.systemName = "Android";
        this.systemVersion = systemVersion;
        this.model = model;
        this.localizedModel = localizedModel;
        this.identifierForVendor = identifierForVendor;
    }

    public String getApplication() {
        return application;
    }

    public String getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getModel() {
        return model;
    }

    public String getLocalizedModel() {
        return localizedModel;
    }

    public String getIdentifierForVendor() {
        return identifierForVendor;
    }

    public static DeviceInfo getDeviceInfo(Context context) {
        String packageName = context.getPackageName();
        // Fallback kept when the package lookup throws, so the factory still returns an instance
        // instead of failing.
        String versionName = "unknown";

        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Argument order follows the constructor: name gets the device codename, systemVersion
        // gets the SDK level as text (API 33 gives "33"), and model and localizedModel both get
        // the same Build.MODEL value.
        return new DeviceInfo(packageName,
                versionName,
                Build.DEVICE,
                Build.VERSION.SDK_INT + "",
                Build.MODEL,
                Build.MODEL,
                Build.SERIAL
        );
    }
}
