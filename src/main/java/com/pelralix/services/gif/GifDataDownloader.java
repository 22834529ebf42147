/*
 * Downloads the raw bytes at the first URL argument on a background thread through
 * ByteArrayHttpClient. A null URL, or running out of memory while reading, yields a null result.
 */
package com.pelralix.services.gif;

import android.os.AsyncTask;
import android.util.Log;

import com.pelralix.services.api.ByteArrayHttpClient;

public class GifDataDownloader extends AsyncTask<String, Void, byte[]> {
    private static final String TAG = "GifDataDownloader";

    @Override
    protected byte[] doInBackground(String... params) {
        String url = params[0];
        if (url == null) {
            return null;
        }

        try {
            return ByteArrayHttpClient.get(url);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "GifDecode OOM: " + url, e);
        }
        return null;
    }
}
