package com.fenravan.dine;

import org.robolectric.Shadows;

/**
 * DineApp as it runs on a device without a browser that offers custom tabs: binding to that
 * service fails (Robolectric would otherwise connect it with no binder).
 */
public class TestDineApp extends DineApp {
    @Override
    public void onCreate() {
        // Declared before super.onCreate() so that any bind made while the app starts already
        // fails.
        Shadows.shadowOf(this).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        super.onCreate();
    }
}
