package com.zentatix.lib;

import com.zentatix.lib.enums.ETCLogOutput;

import java.util.EnumSet;

/**
 * Static switches for logging, test mode and blocking hits, forwarded to the shared state and
 * logger.
 */
public class TCDebug {

    // Debugging methods
    // ------------------------------------------------------------------------------
    public static void setDebugLevelAndOutput(int level, EnumSet<ETCLogOutput> logOutput) {
        // Call setDebugLevelAndOutput when you want to enable debug output.
        TCState.getInstance().setDebugLevelAndOutput(level, logOutput);
    }

    public static void setNotificationLog(Boolean flag) {
        // Enables or disables the notification log.
        TCLogger.getInstance().setLogNotification(flag);
    }

    public static void setTestMode(Boolean flag) {
        // Call setTestMode when you want to activate the test mode.
        TCState.getInstance().testMode = flag;
    }

    /**
     * Sets the flag only; whether hits stop depends on the code that reads blockHTTPHitOperations.
     */
    public static void blockHits(Boolean flag) {
        // When flag is true, hit are not processed anymore
        // When flag is false, hit are processed again.
        TCState.getInstance().blockHTTPHitOperations = flag;
    }

}
