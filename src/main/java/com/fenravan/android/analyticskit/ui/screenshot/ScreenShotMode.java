package com.fenravan.android.analyticskit.ui.screenshot;

/**
 * Chooses the screenshot trigger: SHAKE uses the accelerometer and VOLUME the key sequence.
 * ScreenshotManager honours either only in debug.
 */
public enum  ScreenShotMode {
    SHAKE,
    /**
     * used for the {@link ScreenShotKeyDownTrigger} to allow pressing the volume as a trigger
     */
    VOLUME
}
