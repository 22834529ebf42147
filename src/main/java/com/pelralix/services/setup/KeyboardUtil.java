/*
 * Answers setup questions about this app's keyboard and the network: whether the system's default
 * input method belongs to this package, whether any enabled input method does, and whether any
 * network is connected. Every method is static and reads live system state on each call, so no
 * result is cached.
 */
package com.pelralix.services.setup;

import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class KeyboardUtil {

    public static boolean isHashBluKeyboardSetAsDefaultIME(final Context context) {
        String defaultIme = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.DEFAULT_INPUT_METHOD);
        String packageName=context.getPackageName();

        return isThisKeyboardSetAsDefaultIME(defaultIme, packageName);
    }

    /**
     * The setting holds a flattened component name such as "pkg/.Service". Only its package part
     * is compared, so any input method from packageName counts, whatever its class.
     */
    public static boolean isThisKeyboardSetAsDefaultIME(final String defaultIme, final String packageName) {
        // No default set at all
        if (TextUtils.isEmpty(defaultIme)) {
            return false;
        }

        final ComponentName component = ComponentName.unflattenFromString(defaultIme);
        final String defaultPackageName = component.getPackageName();
        if (defaultPackageName.equals(packageName)) {
            return true;
        }

        return false;
    }

    /**
     * The loop keeps scanning after a match. The result is true if at least one enabled input
     * method comes from this package.
     */
    public static boolean isEboardKeyboardEnabled(final Context context) {
        final String packageName = context.getPackageName();
        final InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        final List<InputMethodInfo> imis  = imm.getEnabledInputMethodList();

        boolean setupDone = false;
        for(final InputMethodInfo imi : imis) {
            if(imi.getPackageName().equals(packageName)) {
                setupDone = true;
            }
        }

        return setupDone;
    }
    public static boolean isConnectingToInternet(Context context){
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // From Lollipop on, networks are listed one by one; older releases use getAllNetworkInfo.
        // Either way, the first network in the CONNECTED state returns true. False means that none
        // was connected, not that an internet request failed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivity.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network mNetwork : networks) {
                networkInfo = connectivity.getNetworkInfo(mNetwork);
                // A network that went away since the listing has no info (null).
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        }else {
            if (connectivity != null)
            {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null)
                {
                    for (NetworkInfo anInfo : info)
                    {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED)
                        {
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }
}
