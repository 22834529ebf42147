package com.pelralix.services.setup;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission requests of the setup screens.
 */
public class PermissionChecker {

    public static final int READ_PHONE_STATE_REQUEST = 1;

    /**
     * Asks for READ_PHONE_STATE when it is not granted yet.
     */
    public static void checkReadPhoneStatePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE_REQUEST);
        }
    }
}
