/*
 * Static helpers used across the app: tooltips, share and view intents, service and connectivity
 * checks, and string and signing-certificate hashing. Every tooltip method stores what it shows in
 * one static field, and dismissToolTip closes whatever that field holds. Text shares end with the
 * link that getShareUrl reads from default preferences under "url". createShortenUrl fills that
 * key asynchronously through a Volley request, and until it does the share methods fall back to a
 * store details URL built from the package name. The share image is a PNG in the external storage
 * root, regenerated through QrCodeEncoder when it is absent or empty.
 */
package com.pelralix.services.utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.inputmethod.keyboard.utils.QrCodeEncoder;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.common.io.BaseEncoding;
import com.pelralix.R;
import com.pelralix.services.api.Configuration;
import com.pelralix.services.api.dto.ErrorResponse;
import com.pelralix.services.api.dto.ShortenUrl;
import com.pelralix.services.api.dto.ShortenUrlRequest;
import com.pelralix.services.api.volley.JsonResponseRequest;
import com.pelralix.services.api.volley.VolleyRequestHelper;
import com.pelralix.services.api.volley.WSListener;
import com.tooltip.Tooltip;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utilities {

    /**
     * Compares the class's fully qualified name with the component class name of each running
     * service the system reports. Integer.MAX_VALUE asks for as many entries as are available. An
     * empty list, or no match, gives false.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the most recently shown tooltip so dismissToolTip can close it. Each show method
     * replaces it, so a tooltip shown earlier can no longer be reached from here.
     */
    static Tooltip tooltip;

    /**
     * Colours arrive as resolved ARGB ints, not resource ids, so both SDK branches build the same
     * cancelable tooltip. Padding and corner radius both use the tooltip_padding dimension. Any
     * exception is printed and swallowed, and tooltip then keeps its previous value.
     */
    public static void showToolTip(Context mContext, View target, String toolTipText,int bgColor,int textColor) {
        try {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                tooltip = new Tooltip.Builder(target)
                        .setText(toolTipText)
                        .setCancelable(true)
                        .setBackgroundColor(bgColor)
                        .setTextColor(textColor)
                        .setPadding(R.dimen.tooltip_padding)
                        .setCornerRadius(R.dimen.tooltip_padding)
                        .show();
            }
            else
            {
                tooltip = new Tooltip.Builder(target)
                        .setText(toolTipText)
                        .setCancelable(true)
                        .setBackgroundColor(bgColor)
                        .setTextColor(textColor)
                        .setPadding(R.dimen.tooltip_padding)
                        .setCornerRadius(R.dimen.tooltip_padding)
                        .show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows white text on a black background. Context.getColor exists only from API 23 (M), so
     * older devices resolve the same colours through Resources.getColor, which is why there are
     * two branches.
     */
    public static void showToolTip(Context mContext, View target, String toolTipText) {
        try {
            if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                tooltip = new Tooltip.Builder(target)
                        .setText(toolTipText)
                        .setCancelable(true)
                        .setBackgroundColor(mContext.getColor(R.color.black))
                        .setTextColor(mContext.getColor(android.R.color.white))
                        .setPadding(R.dimen.tooltip_padding)
                        .setCornerRadius(R.dimen.tooltip_padding)
                        .show();
            }
            else
            {
                // Resources.getColor(int) resolves the colour without a theme, which is the only
                // form available below M.
                tooltip = new Tooltip.Builder(target)
                        .setText(toolTipText)
                        .setCancelable(true)
                        .setBackgroundColor(mContext.getResources().getColor(R.color.black))
                        .setTextColor(mContext.getResources().getColor(android.R.color.white))
                        .setPadding(R.dimen.tooltip_padding)
                        .setCornerRadius(R.dimen.tooltip_padding)
                        .show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same tooltip as the three-argument showToolTip, but pinned above the target with
     * Gravity.TOP.
     */
    public static void showToolTipAtTop(Context mContext, View target, String toolTipText) {
        try {
            if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                tooltip = new Tooltip.Builder(target)
                        .setText(toolTipText)
                        .setCancelable(true)
                        .setBackgroundColor(mContext.getColor(R.color.black))
                        .setTextColor(mContext.getColor(android.R.color.white))
                        .setPadding(R.dimen.tooltip_padding)
                        .setCornerRadius(R.dimen.tooltip_padding)
                        .setGravity(Gravity.TOP)
                        .show();
            }
            else
            {
                tooltip = new Tooltip.Builder(target)
                        .setText(toolTipText)
                        .setCancelable(true)
                        .setBackgroundColor(mContext.getResources().getColor(R.color.black))
                        .setTextColor(mContext.getResources().getColor(android.R.color.white))
                        .setPadding(R.dimen.tooltip_padding)
                        .setCornerRadius(R.dimen.tooltip_padding)
                        .setGravity(Gravity.TOP)
                        .show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * gravity is an android.view.Gravity constant, such as Gravity.BOTTOM, passed straight to the
     * builder. The colours are the fixed black and white of the three-argument overload.
     */
    public static void showToolTip(Context mContext, View target, String toolTipText,int gravity) {
        try {
            if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                tooltip = new Tooltip.Builder(target)
                        .setText(toolTipText)
                        .setCancelable(true)
                        .setBackgroundColor(mContext.getColor(R.color.black))
                        .setTextColor(mContext.getColor(android.R.color.white))
                        .setPadding(R.dimen.tooltip_padding)
                        .setCornerRadius(R.dimen.tooltip_padding)
                        .setGravity(gravity)
                        .show();
            }
            else
            {
                tooltip = new Tooltip.Builder(target)
                        .setText(toolTipText)
                        .setCancelable(true)
                        .setBackgroundColor(mContext.getResources().getColor(R.color.black))
                        .setTextColor(mContext.getResources().getColor(android.R.color.white))
                        .setPadding(R.dimen.tooltip_padding)
                        .setCornerRadius(R.dimen.tooltip_padding)
                        .setGravity(gravity)
                        .show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Closes only the most recently stored tooltip and clears the field, so a second call does
     * nothing.
     */
    public static void dismissToolTip(){
        if(tooltip!=null){
            tooltip.dismiss();
            tooltip=null;
        }
    }


    /**
     * Hashes ANDROID_ID with md5 and upper-cases the result, giving 32 uppercase hex digits. If
     * MD5 is unavailable, md5 returns "" and so does this method. A null ANDROID_ID makes md5
     * throw a NullPointerException.
     */
    public static String getDeviceId(Context c) {

        return md5(Settings.Secure
                .getString(c.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();

    }

    /**
     * Shares the text through an ACTION_SEND text/plain intent. FLAG_ACTIVITY_NEW_TASK lets it
     * start from a non-activity context. Only ActivityNotFoundException is caught; any other
     * failure reaches the caller.
     */
    public static void shareJoke(Context mContext, String joke) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_SUBJECT, "Jokes shared via " + mContext.getString(R.string.app_name));
            // When getShareUrl returns empty, the text ends with the store details URL made from
            // the package name. Otherwise it ends with the stored link.
            share.putExtra(Intent.EXTRA_TEXT, "Nice Chutkula \n" + joke + "\nFor more Chutkule install Ramu Kaka " + (TextUtils.isEmpty(getShareUrl(mContext)) ? "http://play.google.com/store/apps/details?id=" + mContext.getPackageName() : getShareUrl(mContext)));

            mContext.startActivity(share);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as shareJoke: the horoscope text is sent unchanged, followed by the promotional
     * line and either the stored link or the store fallback.
     */
    public static void shareHoroscope(Context mContext, String horoscopeText) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_SUBJECT, "Horoscope shared via " + mContext.getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, horoscopeText + "\nFor more features install Ramu Kaka " + (TextUtils.isEmpty(getShareUrl(mContext)) ? "http://play.google.com/store/apps/details?id=" + mContext.getPackageName() : getShareUrl(mContext)));

            mContext.startActivity(share);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same fallback store URL that the share methods write inline.
     */
    public static String getPlayStoreLink(Context context){
        return "http://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Prefixes the score with a fixed heading and appends the same link chosen as in shareJoke.
     */
    public static void shareLiveScore(Context mContext, String score) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_SUBJECT, "Live Scores shared via " + mContext.getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, "Live scoreboard \n" + score + "\nFor more features install Ramu Kaka " + (TextUtils.isEmpty(getShareUrl(mContext)) ? "http://play.google.com/store/apps/details?id=" + mContext.getPackageName() : getShareUrl(mContext)));

            mContext.startActivity(share);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the questions text followed by the promotional line and link. The subject is fixed
     * apart from the app name.
     */
    public static void shareJyotishQuestion(Context mContext, String questions) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_SUBJECT, "Jyotish shared via " + mContext.getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, questions + "\nFor more features install Ramu Kaka " + (TextUtils.isEmpty(getShareUrl(mContext)) ? "http://play.google.com/store/apps/details?id=" + mContext.getPackageName() : getShareUrl(mContext)));

            mContext.startActivity(share);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Html.fromHtml turns the markup into a styled Spanned, which is sent as EXTRA_TEXT with type
     * text/html and no subject.
     */
    public static void shareHtml(Context mContext, String html) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/html");
            share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html));
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(share);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends url exactly as given, with a fixed subject and no appended link.
     */
    public static void shareAppInAppMode(Context mContext, String url) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_SUBJECT, "Radio shared via " + mContext.getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, url);

            mContext.startActivity(share);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * getShareFile first makes sure the PNG exists. The FileProvider authority is the package name
     * plus ".provider" and must match a declared provider, or getUriForFile throws
     * IllegalArgumentException. That exception is not caught here.
     */
    public static void shareApp(Context mContext, String text, ComponentName defaultShare) {
        try {
            Uri screenshotUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", getShareFile(mContext));

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            // A non-null defaultShare makes the intent explicit, so it goes straight to that
            // component instead of being resolved.
            if (defaultShare != null) share.setComponent(defaultShare);
            // setDataAndType replaces the "image/png" set above with the type the provider reports
            // for the content URI.
            share.setDataAndType(screenshotUri, mContext.getContentResolver().getType(screenshotUri));

            // Without this grant the receiving app could not open the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, text);
            mContext.startActivity(share);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the subject and text under the image/png type. No stream or component is set.
     */
    public static void shareApp(Context mContext, String text) {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name));
            share.putExtra(Intent.EXTRA_TEXT, text);
            mContext.startActivity(share);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static Uri getShareUri(Context mContext) {

        // The image lives at "PelraLix.png" in the external storage root. A file that exists but
        // is empty is treated as missing and regenerated.
        File file = new File(Environment.getExternalStorageDirectory(), "PelraLix".replace(" ", "") + ".png");
        // The empty branch falls through, so an existing non-empty file is returned as it is.
        if (file.exists() && file.length() > 0) {

        } else {
            // QrCodeEncoder writes the rendered share image into the external storage root under
            // the same base name. The File it returns becomes the URI.
            return Uri.fromFile(QrCodeEncoder.getEncodedFile("PelraLix", getBitmapFromVectorDrawable(mContext, R.drawable.share_image), Environment.getExternalStorageDirectory()));
        }
        return Uri.fromFile(file);
    }

    /**
     * Applies the same existence and length check as getShareUri but returns the File, which
     * shareApp needs for FileProvider.
     */
    public static File getShareFile(Context mContext) {

        File file = new File(Environment.getExternalStorageDirectory(), "PelraLix".replace(" ", "") + ".png");
        if (file.exists() && file.length() > 0) {

        } else {
            return QrCodeEncoder.getEncodedFile("PelraLix", getBitmapFromVectorDrawable(mContext, R.drawable.share_image), Environment.getExternalStorageDirectory());
        }
        return file;
    }

    /**
     * Renders the share_image drawable into an ARGB_8888 bitmap at its intrinsic size. A drawable
     * without an intrinsic size reports -1, and createBitmap then throws IllegalArgumentException.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.share_image);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below Lollipop, DrawableCompat.wrap gives a compatibility wrapper. mutate keeps
            // later state changes from reaching other users of the same cached drawable.
            drawable = DrawableCompat.wrap(drawable).mutate();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill goes first, so transparent parts of the drawable come out white in the
        // saved PNG.
        canvas.drawColor(Color.WHITE);
        // Bounds equal to the bitmap size make the drawable fill the whole canvas.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Returns the link createShortenUrl stored under "url", or "" when the key is missing or
     * empty. Callers treat "" as "use the store fallback".
     */
    public static String getShareUrl(Context mContext)
    {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (!TextUtils.isEmpty(mPrefs.getString("url", ""))) {
            return mPrefs.getString("url", "");
        }
        else
        {
            return "";
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset. The 16-byte digest becomes 32
     * lowercase hex characters. If MD5 is unavailable, "" is returned.
     */
    public static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF makes the byte non-negative before conversion, and each byte
                // takes two digits. For example, byte -1 is written as "ff" and byte 5 as "05".
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Opens the URL with whatever app handles ACTION_VIEW. ActivityNotFoundException is not caught
     * here; rateUs relies on it to switch to its fallback.
     */
    public static void openLinkInBroswer(Context mContext, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Builds the same intent as openLinkInBroswer. Setting the flag before or after the data makes
     * no difference.
     */
    public static void openLink(Context mContext, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
    }

    /**
     * Subject and body are percent-encoded with Uri.encode, so "Hi there" becomes "Hi%20there".
     * The recipient is inserted without encoding.
     */
    public static void email(Context mContext, String recipient, String message, String subject) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("mailto:" + recipient + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(message)));

        mContext.startActivity(intent);
    }

    /**
     * Tries the market: scheme first, which a store app handles. If no activity can take it, it
     * opens the web details page instead. If that also fails, it shows a short toast.
     */
    public static void rateUs(final Context mContext) {
        try {
            openLinkInBroswer(mContext, "market://details?id=" + mContext.getPackageName());
        } catch (ActivityNotFoundException anfe) {
            try {
                openLinkInBroswer(mContext, "" + "http://play.google.com/store/apps/details?id=" + mContext.getPackageName());
            } catch (ActivityNotFoundException anfexe) {
                Toast.makeText(mContext, "You don't have any app that can open this link", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A null view makes this a no-op. The view's window token tells the input method which
     * window's keyboard to hide.
     */
    public static void hideKeyboard(View mView, Context mContext) {
        if (mView != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call. This helper
     * adds no FLAG_ACTIVITY_NEW_TASK, so calling it from a non-activity context fails when the
     * activity starts.
     */
    public static void callNumber(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    /**
     * Sets a zero arrow height and takes the corner radius from tooltip_padding_0. There is no try
     * block here, so builder or show exceptions reach the caller.
     */
    public static void showToolTipWithoutArrow(Context mContext, View target, String toolTipText, int gravity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tooltip = new Tooltip.Builder(target)
                    .setText(toolTipText)
                    .setCancelable(true)
                    .setBackgroundColor(mContext.getColor(R.color.black))
                    .setTextColor(mContext.getColor(android.R.color.white))
                    .setPadding(R.dimen.tooltip_padding)
                    .setCornerRadius(R.dimen.tooltip_padding_0)
                    .setGravity(gravity)
                    .setArrowHeight(0)
                    .show();
        } else {
            tooltip = new Tooltip.Builder(target)
                    .setText(toolTipText)
                    .setCancelable(true)
                    .setBackgroundColor(mContext.getResources().getColor(R.color.black))
                    .setTextColor(mContext.getResources().getColor(android.R.color.white))
                    .setPadding(R.dimen.tooltip_padding)
                    .setCornerRadius(R.dimen.tooltip_padding_0)
                    .setGravity(gravity)
                    .setArrowHeight(0)
                    .show();
        }
    }

    /**
     * Returns true as soon as any network reports the CONNECTED state. This says a link is up, not
     * that the internet can be reached.
     */
    public static boolean isConnectingToInternet(Context mContext) {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // From Lollipop, networks are listed with getAllNetworks and queried one by one. Older
        // releases use getAllNetworkInfo instead.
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
        } else {
            // A missing service or a null info array falls through to false.
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds a long link from the package name and the campaign as referrer parameters; campaign
     * is concatenated without encoding. It then asks the shortening service to shorten it, and the
     * result is stored under "url".
     */
    public static void createShortenUrl(Context context, String campaign) {

        String link = "https://applinks.example/?link=http://play.google.com/store/apps/details?id=" + context.getPackageName() + "&referrer=utm_source=" + campaign + "&utm_medium=share";

        final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!TextUtils.isEmpty(mPrefs.getString("url", ""))&&!mPrefs.getString("url","").startsWith("http://play")) {
            return;
        }
        ShortenUrlRequest mShortenUrlRequest = new ShortenUrlRequest();
        mShortenUrlRequest.setLongUrl(link);
        // POSTs a ShortenUrlRequest to the configured SHORTEN_URL endpoint and parses the reply
        // into ShortenUrl.
        JsonResponseRequest<ShortenUrl, ShortenUrlRequest> mJsonResponseRequest = new JsonResponseRequest<ShortenUrl, ShortenUrlRequest>(Request.Method.POST, Configuration.SHORTEN_URL.getValue(), ShortenUrl.class, mShortenUrlRequest, new WSListener<ShortenUrl>() {
            @Override
            public void onResponse(ShortenUrl response) {
                // Every outcome stores something under "url": the short link when the response
                // carries one, otherwise the long link.
                SharedPreferences.Editor mEditor = mPrefs.edit();
                if (response != null && response.getShortLink() != null) {
                    mEditor.putString("url", response.getShortLink());
                } else {
                    mEditor.putString("url", link);
                }
                mEditor.apply();
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // An error reported by the service stores the long link, so sharing still has a
                // link to append.
                SharedPreferences.Editor mEditor = mPrefs.edit();
                mEditor.putString("url", link);
                mEditor.apply();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport or parse failure from Volley also stores the long link.
                SharedPreferences.Editor mEditor = mPrefs.edit();
                mEditor.putString("url", link);
                mEditor.apply();
            }
        });
        // The callbacks run later, so getShareUrl can still return "" right after this call.
        VolleyRequestHelper.getInstance().addToRequestQueue(mJsonResponseRequest);
    }

    /**
     * Returns the SHA-1 of the package's first signing certificate as 40 lowercase hex characters.
     * It returns null when the package is unknown or reports no usable signature.
     */
    public static String getSignature(@NonNull PackageManager pm, @NonNull String packageName) {
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo == null
                    || packageInfo.signatures == null
                    || packageInfo.signatures.length == 0
                    || packageInfo.signatures[0] == null) {
                return null;
            }
            return signatureDigest(packageInfo.signatures[0]);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * "SHA1" gives a 20-byte digest, and base16 lowercase encodes each byte as two characters,
     * giving 40. Returns null if the algorithm is unavailable.
     */
    private static String signatureDigest(Signature sig) {
        byte[] signature = sig.toByteArray();
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(signature);
            return BaseEncoding.base16().lowerCase().encode(digest);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

}
