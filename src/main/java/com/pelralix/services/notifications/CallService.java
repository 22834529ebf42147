/*
 * Handles the Call action from the driver notifications. It reads the "driver_phone_number" extra
 * from the incoming intent and starts an ACTION_CALL to that number. The IntentService base runs
 * onHandleIntent on a worker thread, one intent at a time.
 */
package com.pelralix.services.notifications;

import android.Manifest;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

public class CallService extends IntentService {

    public CallService() {
        // The empty string only names the worker thread.
        super("");
    }

    public CallService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String driverPhoneNumber = intent.getStringExtra("driver_phone_number");
        callPhoneNumber(driverPhoneNumber);
    }

    private void callPhoneNumber(String driverPhoneNumber) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + driverPhoneNumber));
        // This flag is needed because the call activity is started from a Service context, which
        // has no task of its own.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Without the call permission the call is silently skipped
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        this.startActivity(callIntent);
    }
}
