/*
 * Signs the user in to Ola through an OAuth token flow shown in a WebView. buildUrl makes the
 * authorize address, and the WebView client checks every finished page. Once a page at the
 * redirect address loads, getUrlParameters reads the part after '#'. The access token and its type
 * are then stored in the default shared preferences, and the token is returned as "data" with
 * RESULT_OK. Pages with SSL errors are cancelled, and a client certificate request is always
 * ignored after a notice.
 */
package com.pelralix.services.ola;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelralix.R;
import com.pelralix.services.baseactivity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OlaLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ola_login);
        initToolbar();
        setToolbarTitle("Ola login");
        WebView webView = (WebView) findViewById(R.id.web_view);
        // JavaScript is turned on for the login pages shown in this WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new OlaWebViewClient());
        webView.loadUrl(buildUrl());
    }

    /**
     * Adds the response type, state, client id, scope and redirect address as query parameters.
     * For example, the scope value "profile booking" ends up as "profile+booking".
     */
    private String buildUrl() {
        final String OAUTH_AUTH_DOMAIN = "https://devapi.olacabs.com/oauth2/authorize?response_type=token";
        Uri.Builder uri = Uri.parse(OAUTH_AUTH_DOMAIN).buildUpon();
        uri.appendQueryParameter("response_type", "token");
        uri.appendQueryParameter("state", "state123");
        uri.appendQueryParameter("client_id", "OLA_CLIENT_ID_PLACEHOLDER");
        uri.appendQueryParameter("scope", "profile booking");
        uri.appendQueryParameter("redirect_uri", "http://localhost");
        String url = uri.build().toString();
        // spaces in the query are sent as '+'
        url = url.replace("%20","+");
        return url;
    }

    // Parses the key/value pairs found after '#' in the given URL.
    public static Map<String, List<String>> getUrlParameters(String url)
            throws UnsupportedEncodingException {
        Map<String, List<String>> params = new HashMap<>();
        String[] urlParts = url.split("\\#");
        if (urlParts.length > 1) {
            String query = urlParts[1];
            for (String param : query.split("&")) {
                String[] pair = param.split("=");
                String key = URLDecoder.decode(pair[0], "UTF-8");
                String value = "";
                if (pair.length > 1) {
                    value = URLDecoder.decode(pair[1], "UTF-8");
                }

                List<String> values = params.get(key);
                if (values == null) {
                    values = new ArrayList<String>();
                    params.put(key, values);
                }
                values.add(value);
            }
        }

        return params;
    }

    /**
     * Watches page loads for the redirect and handles certificate prompts for the login WebView.
     */
    private class OlaWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Checked on every finished page; only a page at the redirect address has any effect.
            checkRedirect(url);
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, final ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(OlaLoginActivity.this);
            alertBuilder.setMessage(R.string.notification_error_ssl_cert_invalid);
            alertBuilder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    request.ignore();
                }
            });

            alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    request.ignore();
                }
            });

            alertBuilder.create().show();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Never load pages with an invalid certificate
            handler.cancel();
        }

        /**
         * Returns true for any URL that starts with the redirect_uri, even when decoding fails. In
         * that case nothing is stored and the screen stays open. A redirect without an
         * access_token (consent declined, or an error) stores nothing and closes the screen
         * without a result.
         */
        private boolean checkRedirect(String url) {
            if (url.startsWith("http://localhost")) {

                try {
                    Map<String, List<String>> urlPartMap = getUrlParameters(url);
                    if (urlPartMap.get("access_token") == null) {
                        finish();
                        return true;
                    }
                    // Only the first value of each key is used.
                    String accessToken = urlPartMap.get("access_token")
                            .get(0);
                    String userTokenType = urlPartMap.get("token_type")
                            .get(0);
                    // Stored through PreferenceManager's default shared preferences under the same
                    // key the booking screens read.
                    SharedPreferences.Editor sharedPreferences = PreferenceManager.
                            getDefaultSharedPreferences(OlaLoginActivity.this).edit();
                    sharedPreferences.putString("ola_access_token", accessToken);
                    sharedPreferences.putString("ola_access_token_type", userTokenType);
                    sharedPreferences.apply();
                    // The token is also handed straight back to the caller, so it does not have to
                    // read it from preferences.
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("data",accessToken);
                    setResult(RESULT_OK,resultIntent);
                    finish();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }
    }
}
