package com.fenravan.dine.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    public static final int REQUEST_CODE = 99;

    /**
     * Request permissions.
     *
     * @param appCompatActivity app compat activity
     * @param permissionId permission id
     * @return true if permission already granted or false otherwise
     */
    public static boolean requestPermission(Activity appCompatActivity, String permissionId) {
        boolean isGranted = true;
        if (ContextCompat.checkSelfPermission(appCompatActivity, permissionId) != PackageManager.PERMISSION_GRANTED){
            isGranted = false;
            // The result arrives later in the activity's onRequestPermissionsResult under
            // REQUEST_CODE, so false here means the request is pending, not denied.
            ActivityCompat.requestPermissions(appCompatActivity, new String[]{permissionId}, REQUEST_CODE);
        }
        return isGranted;
    }
}
