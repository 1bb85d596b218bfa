/*
 * Reports whether Google Play services can be used from the given activity. For the missing,
 * outdated, disabled or invalid results it also shows the library's error dialog so the user can
 * resolve the problem.
 */
package com.fenravan.dine.utils;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Class helpers for managing Google-Play-Services.
 */

public class PlayServicesChecker {

  /** Google-Play-Services is available or not. */
  public static boolean checkPlayServices(Activity activity) {
    boolean servicesReady = false;
    // A finishing activity returns false straight away, without querying availability or showing
    // any dialog.
    if (activity.isFinishing()) {
      return servicesReady;
    }

    int googleAPI = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
    // Only SUCCESS yields true. The four listed error codes show the dialog with request code 0,
    // and any other result returns false without a dialog.
    switch (googleAPI) {
      case ConnectionResult.SUCCESS:
        servicesReady = true;
        break;

      case ConnectionResult.SERVICE_MISSING:
      case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
      case ConnectionResult.SERVICE_DISABLED:
      case ConnectionResult.SERVICE_INVALID:
        // Finishing is checked again here because it may have changed after the first check, and
        // the dialog is only shown while the activity is still running.
        if (!activity.isFinishing()) {
          GoogleApiAvailability.getInstance().showErrorDialogFragment(activity, googleAPI , 0);
        }
        break;

      default:
        break;
    }

    return servicesReady;
  }
}
