/*
 * Keeps the Firebase Cloud Messaging token in default shared preferences and, once a device id is
 * stored there, registers the device with the backend through HashbluRestClient.saveUser. Each
 * token refresh stores the new token, attempts that registration and subscribes to the generic
 * topic. The fcmTokenSend flag records the outcome: false when no device id is stored yet, true
 * after a non-null save response, and unchanged when the call fails or returns null.
 */
package com.pelralix.services.cloudmessaging;

import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pelralix.services.api.ApiCallBack;
import com.pelralix.services.api.HashbluRestClient;
import com.pelralix.services.api.dto.AppShare;
import com.pelralix.services.api.dto.SaveUserResponse;
import com.pelralix.services.api.dto.User;

public class PelralixFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Called if InstanceID token is updated. Note that this is called when the InstanceID token
     * is initially generated so this is where the token is retrieved.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token received");

        sendRegistrationToServer(refreshedToken);

        // The subscription runs on every refresh, whether or not the token was sent.
        if (FirebaseMessaging.getInstance() != null) {
            FirebaseMessaging.getInstance().subscribeToTopic("generic");
        }
    }

    /**
     * Stores the token locally and, if a device id is known, sends it to the server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(final String token) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The token is saved before the device-id check, so it is kept even when nothing is sent.
        preferences.edit().putString("token", token).apply();
        final  String userId = preferences.getString("deviceId", "");
        // With no stored deviceId the server call is skipped, fcmTokenSend is set to false and the
        // token stays in preferences.
        if (!TextUtils.isEmpty(userId)) {
            User user = new User();
            user.setAppVersion("2.3.8");
            user.setDeviceId(userId);
            user.setDeviceModel(android.os.Build.MODEL);
            user.setDeviceOS("Android");
            user.setDeviceOSVersion(Build.VERSION.RELEASE);
            user.setFcmToken(token);
            // The timestamp is epoch milliseconds written as a decimal string.
            user.setCreated_timestamp(System.currentTimeMillis() + "");

            HashbluRestClient hashbluRestClient = new HashbluRestClient(this);
            hashbluRestClient.saveUser(new ApiCallBack() {
                @Override
                public void onResponse(Object result) {
                    // The result is cast to SaveUserResponse, so saveUser is expected to deliver
                    // that type; a null result leaves every preference as it was.
                    SaveUserResponse response = (SaveUserResponse) result;
                    if (response != null) {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        preferences.edit().putString("deviceId", userId).apply();
                        // When the save reports nModified of 0, addDefaultShareHistory runs; any
                        // other count skips it, and fcmTokenSend is set to true either way.
                        if (response.getnModified() == 0) {
                            addDefaultShareHistory(userId);
                        }
                        preferences.edit().putBoolean("fcmTokenSend", true).apply();
                    }
                }

                @Override
                public void onError(Object error) {

                }
            }, user);
        } else {
            preferences.edit().putBoolean("fcmTokenSend", false).apply();
        }

    }

    private void addDefaultShareHistory(String userId) {
        AppShare dialogueShare = new AppShare();
        dialogueShare.setUserId(userId);
        dialogueShare.setUpdatedDate(System.currentTimeMillis() + "");
        // The share record starts with an unlock count of 25 and the current epoch time in
        // milliseconds.
        dialogueShare.setUnlockCount(25);
        HashbluRestClient hashbluRestClient = new HashbluRestClient(this);
        // Neither callback stores anything or retries, so the outcome of this call has no local
        // effect.
        hashbluRestClient.updateDialogueStatus(new ApiCallBack() {
            @Override
            public void onResponse(Object o) {
                if (o != null) {
                    SaveUserResponse response = (SaveUserResponse) o;
                }
            }

            @Override
            public void onError(Object o) {

            }
        }, dialogueShare);
    }
}
