/*
 * Detects a shake from accelerometer readings and fires the screenshot callback while the smoothed
 * change in acceleration magnitude is above 13.
 */
package com.fenravan.android.analyticskit.ui.screenshot;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ScreenshotSensorListener implements SensorEventListener {

	private float mAccel;
	private float mAccelCurrent;
	private float mAccelLast;
	private ScreenshotActionListener screenshotActionListener;

	public ScreenshotSensorListener(ScreenshotActionListener screenshotActionListener){
		this.screenshotActionListener = screenshotActionListener;
		mAccel = 0.00f;
		// Both readings start at gravity, so a device at rest gives a first delta near zero rather
		// than a false jump.
		mAccelCurrent = SensorManager.GRAVITY_EARTH;
		mAccelLast = SensorManager.GRAVITY_EARTH;
	}

	  @Override
	  public void onSensorChanged(SensorEvent event) {
	    float x = event.values[0];
	    float y = event.values[1];
	    float z = event.values[2];
	    mAccelLast = mAccelCurrent;
	    mAccelCurrent = (float) Math.sqrt((double) (x*x + y*y + z*z));
	    float delta = mAccelCurrent - mAccelLast;
	    // mAccel keeps 90% of its previous value and adds the new delta. For example, from rest
	    // (about 9.81) a reading of magnitude 25 gives a delta of about 15.2, which passes 13 and
	    // fires the callback.
	    mAccel = mAccel * 0.9f + delta;
	    if(mAccel > 13 && this.screenshotActionListener != null){
	    	this.screenshotActionListener.triggerScreenShot();
	    }
	  }

	  @Override
	  public void onAccuracyChanged(Sensor sensor, int accuracy) {

	  }
}
