/*
 * Callback that ScreenshotManager and ScreenshotSensorListener call to request a screenshot.
 */
package com.fenravan.android.analyticskit.ui.screenshot;

public interface ScreenshotActionListener {
	public void triggerScreenShot();
}
