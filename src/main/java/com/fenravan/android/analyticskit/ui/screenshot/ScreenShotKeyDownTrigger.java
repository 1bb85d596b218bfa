package com.fenravan.android.analyticskit.ui.screenshot;

import android.view.KeyEvent;

/**
 * Use to determine if app should create screen shot encapsulated data.
 * 
 */
public final class ScreenShotKeyDownTrigger {
    /**
     * More than ten volume-down events (at least eleven) are needed before volume up fires.
     */
    private static final int  LONG_PRESS_KEYDOWN_COUNT = 10;
    private static int count = 0;

    /**
     * Dispatches the passed in KeyEvent, and determines where you should
     * generate a screen shot or not.
     * 
     * @param event
     *            that you are trying to determine if should create
     *            screen shot.
     * @return true if you should create screen shot, false otherwise.
     */
    public static boolean shouldDispatch(KeyEvent event) {
        boolean shouldDispatch;

        // Holding volume down sends repeated ACTION_DOWN events, and each one counts. Any other
        // event, including a key-up, resets the static count, so only one continuous hold adds up.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            shouldDispatch = false;
            count++;
        } else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
            // A volume-up press at or below the threshold keeps the count. One over the threshold
            // fires once and resets it.
            if (count > LONG_PRESS_KEYDOWN_COUNT) {
                count = 0;
                shouldDispatch = true;
            } else {
                shouldDispatch = false;
            }
        }
        else {
            count = 0;
            shouldDispatch = false;
        }
        return shouldDispatch;
    }
}
