/*
 * First setup screen: it guides the user through enabling this keyboard, making it the default and
 * then configuring its languages. onCreate registers a receiver for input-method changes,
 * registers the device with the server when needed and merges the server's shortcuts into the
 * local DataSource. onResume then chooses the label and action of the single button from the
 * current keyboard state. When the user returns from the language settings, onWindowFocusChanged
 * moves on to the second wizard screen. Registration state is kept in the default
 * SharedPreferences under "deviceId", "token" and "fcmTokenSend".
 */
package com.pelralix.services.setup;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.android.inputmethod.keyboard.sqlite.DataSource;
import com.android.inputmethod.latin.utils.UncachedInputMethodManagerUtils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pelralix.R;
import com.pelralix.services.api.ApiCallBack;
import com.pelralix.services.api.HashbluRestClient;
import com.pelralix.services.api.dto.SaveUserResponse;
import com.pelralix.services.api.dto.User;
import com.pelralix.services.api.dto.VersionCheckRequest;
import com.pelralix.services.api.dto.VersionCheckResponse;
import com.pelralix.services.api.dto.models.Shortcut;
import com.pelralix.services.utils.Utilities;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class WizardOneActivity extends AppCompatActivity {
    /**
     * Kept so that the dialog's own button can dismiss it; set back to null once dismissed.
     */
    Dialog dialog = null;
    InputMethodManager imm;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives as long as the activity.
     */
    private InputMethodChangeReceiver inputMethodChangeReceiver;
    /**
     * Set once the language settings screen has been opened. The next regained focus consumes it
     * and opens the second wizard screen.
     */
    private boolean mNeedsToAdjustStepNumberToSystemState;
    private DataSource dataSource;

    /**
     * Registration runs when no device id has been stored or the push token has not been confirmed
     * as sent. For example, a stored id with the flag still false registers again, so a token that
     * arrives later still reaches the server.
     */
    private void checkUser() {
        final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        String deviceId = mPrefs.getString("deviceId", "");
        boolean send = mPrefs.getBoolean("fcmTokenSend", false);

        if (TextUtils.isEmpty(deviceId) || !send) {
            registerUser();
        }
    }

    /**
     * Compares the fully qualified class name with each running service; the first match returns
     * true.
     */
    private boolean isMyServiceRunning(Class<?> cls) {
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Merges the server's shortcut list into the local database. A known, preloaded entry takes
     * the server's text and shortform, and an unknown entry is added after the existing rows.
     */
    private void loadShortForms() {
        HashbluRestClient restClient = new HashbluRestClient(WizardOneActivity.this);
        restClient.getInShorts(new ApiCallBack() {
            @Override
            public void onResponse(Object response) {
                try {
                    // New entries get sort orders after the current count. With 5 stored
                    // shortcuts, two new ones get "6" and "7".
                    int index = dataSource.getShortCutCount();
                    final ArrayList<Shortcut> allShortFormList = (ArrayList<Shortcut>) response;
                    if (allShortFormList != null) {
                        for (Shortcut _shortcut : allShortFormList) {
                            if (_shortcut != null) {
                                Shortcut shortcut = dataSource.getPreloadedNotUpdatedByUserShortform(_shortcut.getId());

                                if (shortcut != null) {
                                    // An entry the user has edited keeps its own text.
                                    if (shortcut.getUpdatedByUser() == 0) {
                                        shortcut.setMessage(_shortcut.getMessage());
                                        shortcut.setShortFormText(_shortcut.getShortFormText());
                                        dataSource.updateShortcut(shortcut);
                                    }
                                } else {
                                    _shortcut.setSortOrder("" + (++index));
                                    dataSource.insertShortcut(_shortcut);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object error) {

            }
        });
    }

    /**
     * Sends the device details and push token to the server. The sent flag becomes true only after
     * a non-null reply to a request that carried a real token.
     */
    private void registerUser() {
        String deviceId = Utilities.getDeviceId(this);
        User user = new User();
        final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        user.setAppVersion("2.3.8");
        user.setDeviceId(deviceId);
        user.setDeviceModel(Build.MODEL);
        user.setDeviceOS("Android");
        user.setDeviceOSVersion(Build.VERSION.RELEASE);
        final String fcmToken = mPrefs.getString("token", "");
        // A missing token or the "NA" placeholder clears the flag before the request, so checkUser
        // registers again on a later start.
        if (TextUtils.isEmpty(fcmToken) || fcmToken.equalsIgnoreCase("NA")) {
            mPrefs.edit().putBoolean("fcmTokenSend", false).apply();
        }
        user.setFcmToken(fcmToken);
        user.setCreated_timestamp("" + System.currentTimeMillis());

        HashbluRestClient restClient = new HashbluRestClient(this);
        restClient.saveUser(new ApiCallBack() {
            @Override
            public void onResponse(Object response) {
                if (response != null) {
                    SaveUserResponse saveUserResponse = (SaveUserResponse) response;
                    if (saveUserResponse != null) {
                        // deviceId is stored only after a reply. checkUser uses it to decide
                        // whether to register again.
                        mPrefs.edit().putString("deviceId", deviceId).apply();
                        // The sent flag is set only when a real token (not empty, not "NA") was
                        // included.
                        if (!TextUtils.isEmpty(fcmToken) && !fcmToken.equalsIgnoreCase("NA")) {
                            mPrefs.edit().putBoolean("fcmTokenSend", true).apply();
                        }
                    }
                }
            }

            @Override
            public void onError(Object error) {
                // A failed call clears the flag, so the next launch registers again.
                mPrefs.edit().putBoolean("fcmTokenSend", false).apply();
            }
        }, user);
    }

    /**
     * finish removes this screen from the back stack, so pressing back on the second screen does
     * not return here.
     */
    private void openWizardTwoActivity() {
        Intent intent = new Intent(this, WizardTwoActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wizard_one);

        // Used both to show the input method picker and to look up this app's input method for the
        // language settings.
        imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        this.inputMethodChangeReceiver = new InputMethodChangeReceiver();
        IntentFilter intentFilter = new IntentFilter("android.intent.action.INPUT_METHOD_CHANGED");
        // Registered here instead of in onResume, so change broadcasts still arrive while the
        // picker or the system settings are in front.
        this.registerReceiver(this.inputMethodChangeReceiver, intentFilter);

        PermissionChecker.checkReadPhoneStatePermission(this);
        // Must be created before loadShortForms, because its callback reads and writes through
        // dataSource.
        dataSource = new DataSource(this);

        this.checkUser();
        this.loadShortForms();


        if(FirebaseMessaging.getInstance() != null) {
            // Subscribes this device to the "generic" push topic so that it receives messages sent
            // to that topic.
            FirebaseMessaging.getInstance().subscribeToTopic("generic");
        }
    }

    private void fetchFBKeyHash() {
        //Logs the SHA hash of each app signature
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    this.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" resolves to SHA-1. One Base64 hash is logged for each signing certificate,
                // and lookup or algorithm failures are ignored.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("MY KEY HASH:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Three states are checked in order: not enabled, enabled but not default, already
        // default. Only the first branch makes the button visible.
        if (!KeyboardUtil.isEboardKeyboardEnabled(this)) {
            findViewById(R.id.activate).setVisibility(View.VISIBLE);
            findViewById(R.id.activate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showWarningDialog();
                }
            });

        } else if (!KeyboardUtil.isHashBluKeyboardSetAsDefaultIME(this)) {
            // Enabled but not the default: the button opens the input method picker.
            findViewById(R.id.activate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectKeyboard();
                }
            });
            //automatically show the input method picker
            Handler handler = new Handler();
            // The picker also opens by itself 500 ms after each resume, for as long as this state
            // lasts.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectKeyboard();
                }
            }, 500);
        } else {
            showLangBtn();
        }

    }

    /**
     * Relabels the same button. It is called from onResume and from the receiver, so the label can
     * change without a resume.
     */
    private void showLangBtn() {
        ((Button)findViewById(R.id.activate)).setText(R.string.configure_language);
        findViewById(R.id.activate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invokeSubtypeEnablerOfThisIme();
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is reset before navigating, so a later focus change cannot open the second
        // screen twice.
        if (hasFocus && this.mNeedsToAdjustStepNumberToSystemState) {
            this.mNeedsToAdjustStepNumberToSystemState = false;
            openWizardTwoActivity();
        }
    }

    void invokeSubtypeEnablerOfThisIme() {
        // Looks this package's input method up through a fresh system query. If none is found,
        // nothing opens and the flag stays unchanged.
        final InputMethodInfo imi = UncachedInputMethodManagerUtils.getInputMethodInfoOf(getPackageName(), this.imm);
        if (imi == null) {
            return;
        }
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Settings.EXTRA_INPUT_METHOD_ID, imi.getId());
        startActivity(intent);
        // Set after startActivity, so the focus regained on return triggers the move to the second
        // screen.
        this.mNeedsToAdjustStepNumberToSystemState = true;
    }

    private void showWarningDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the okay button is the only way out, and it always leads on to the
        // input method settings.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.warning_dialog);
        dialog.findViewById(R.id.okayBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                enableKeyboard(v);
            }
        });
        dialog.show();
    }

    public void enableKeyboard(View v) {//To enable keyboard action
        try {
            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
            // resolveActivity returns null on a device without this settings screen, where
            // startActivity would throw.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectKeyboard() {
        //To select keyboard
        this.imm.showInputMethodPicker();
    }

    /**
     * Opens the legal link from the string resources in whatever app handles ACTION_VIEW. If no
     * app handles it, the exception is only printed.
     */
    public void onClick(View v) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.str_pelralix_legal_link)));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.inputMethodChangeReceiver != null) {
            // Pairs with registerReceiver in onCreate; without this call the receiver would
            // outlive the activity.
            this.unregisterReceiver(this.inputMethodChangeReceiver);
        }
    }

    /**
     * An inner class, so it can call showLangBtn on the activity that registered it.
     */
    public class InputMethodChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //switch the button to language configuration once this keyboard is the default
            if (intent.getAction().equals("android.intent.action.INPUT_METHOD_CHANGED") && KeyboardUtil.isHashBluKeyboardSetAsDefaultIME(context)) {
                showLangBtn();
            }
        }
    }

    /**
     * Asks the server whether this app version must be upgraded or should be.
     */
    private void checkVersion() {
        VersionCheckRequest versionCheckRequest = new VersionCheckRequest();
        versionCheckRequest.setAppVersion(Double.parseDouble("2.3.8"));
        HashbluRestClient restClient = new HashbluRestClient(this);
        restClient.checkVersion(versionCheckRequest, new ApiCallBack() {
            @Override
            public void onResponse(Object response) {
                // A forced upgrade takes precedence, and nothing is shown when neither flag is
                // set. A null response or a response of another type is caught and printed.
                try {
                    VersionCheckResponse versionCheckResponse = (VersionCheckResponse) response;
                    if (versionCheckResponse.isForceUpgrade()) {
                        showForceUpgradeDialog(versionCheckResponse);
                    } else if (versionCheckResponse.isRecommendUpgrade()) {
                        showRecommendUpgradeDialog(versionCheckResponse);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object error) {

            }
        });

    }

    private void showRecommendUpgradeDialog(final VersionCheckResponse versionCheckResponse) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WizardOneActivity.this);
        // The server's title and message are used when present; otherwise the string resources are
        // used.
        builder.setTitle((versionCheckResponse != null && versionCheckResponse.getTitle() != null) ? versionCheckResponse.getTitle() : getString(R.string.updatedTitle));
        builder.setMessage((versionCheckResponse != null && versionCheckResponse.getMessage() != null) ? versionCheckResponse.getMessage() : getString(R.string.updatedMessage));
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent goToPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(goToPlayStore);
                dialog.cancel();
            }
        });
        builder.setNegativeButton(
                R.string.skip,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Works like the recommended dialog but has no skip button and cannot be cancelled, so the
     * update action is the only way out.
     */
    private void showForceUpgradeDialog(final VersionCheckResponse versionCheckResponse) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WizardOneActivity.this);
        builder.setTitle((versionCheckResponse != null && versionCheckResponse.getTitle() != null) ? versionCheckResponse.getTitle() : getString(R.string.updatedTitle));
        builder.setMessage((versionCheckResponse != null && versionCheckResponse.getMessage() != null) ? versionCheckResponse.getMessage() : getString(R.string.updatedMessage));
        builder.setCancelable(false);

        builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent goToPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(goToPlayStore);
                dialog.cancel();
            }
        });

        builder.show();
    }
}
