// Stand-in for com.kobakei RateThisApp: counts launches in SharedPreferences and shows
// a plain yes/no/later dialog that reports the answer to the callback.
package com.kobakei.ratethisapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

public class RateThisApp {
    private static final String PREFS = "RateThisApp";
    private static Config config = new Config(7, 10);
    private static Callback callback;

    public static class Config {
        final int installDays;
        final int launchTimes;

        public Config(int installDays, int launchTimes) {
            this.installDays = installDays;
            this.launchTimes = launchTimes;
        }
    }

    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }

    public static void init(Config c) {
        config = c;
    }

    public static void setCallback(Callback c) {
        callback = c;
    }

    /** Counts one launch. */
    public static void onStart(Context context) {
        // Only the launch count is stored; the library also records the install date on the first
        // start.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt("launch_times", prefs.getInt("launch_times", 0) + 1).apply();
    }

    public static void showRateDialog(Context context) {
        // Each answer only reaches the callback; the library's dialog also opens the store
        // listing, saves an opt-out or resets its counts.
        new AlertDialog.Builder(context)
                .setMessage("Enjoying the app? Please rate it.")
                .setPositiveButton("Rate now", (d, w) -> { if (callback != null) callback.onYesClicked(); })
                .setNegativeButton("No, thanks", (d, w) -> { if (callback != null) callback.onNoClicked(); })
                .setNeutralButton("Later", (d, w) -> { if (callback != null) callback.onCancelClicked(); })
                .setOnCancelListener(d -> { if (callback != null) callback.onCancelClicked(); })
                .show();
    }
}
