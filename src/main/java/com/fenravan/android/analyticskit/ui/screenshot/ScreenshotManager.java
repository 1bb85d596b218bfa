/*
 * Connects the two screenshot triggers to a ScreenshotActionListener, acting only when the config
 * is in debug mode. In SHAKE mode it builds an accelerometer listener that the owner must register
 * and unregister around its lifecycle. In VOLUME mode the owner forwards key events to dispatch.
 * The same debug-and-mode condition guards each method, which keeps the sensor calls from running
 * in VOLUME mode, where those fields stay null.
 */
package com.fenravan.android.analyticskit.ui.screenshot;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import com.fenravan.android.analyticskit.RuntimeConfig;

import java.lang.ref.WeakReference;

public class ScreenshotManager {
	private SensorManager mSensorManager;
	private SensorEventListener mSensorListener;
	private ScreenshotActionListener mScreenshotActionListener;
	private RuntimeConfig config;
	private ScreenShotMode screenShotMode;

	public ScreenshotManager(WeakReference<Context> context, RuntimeConfig config, ScreenShotMode screenShotMode, ScreenshotActionListener screenshotActionListener) {
		this.screenShotMode = screenShotMode;
		this.mScreenshotActionListener = screenshotActionListener;
		this.config = config;
		if (config.isDebug() && screenShotMode == ScreenShotMode.SHAKE) {
			mSensorManager = (SensorManager) context.get().getSystemService(Context.SENSOR_SERVICE);
			mSensorListener = new ScreenshotSensorListener(screenshotActionListener);
		}
	}

	public void registerSensors() {
		if (config.isDebug() && screenShotMode == ScreenShotMode.SHAKE) {
			mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void unregisterSensors() {
		if (config.isDebug() && screenShotMode == ScreenShotMode.SHAKE) {
			mSensorManager.unregisterListener(mSensorListener);
		}
	}

	public void dispatch(KeyEvent event) {
		if (config.isDebug() && screenShotMode == ScreenShotMode.VOLUME) {
				// The key-press count is static state in ScreenShotKeyDownTrigger, so it is shared
				// by all managers.
				boolean dispatch = ScreenShotKeyDownTrigger.shouldDispatch(event);
				if (dispatch) {
					mScreenshotActionListener.triggerScreenShot();
				}
		}
	}
}
