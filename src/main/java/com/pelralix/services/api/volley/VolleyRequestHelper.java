/*
 * Holds one process-wide Volley RequestQueue behind a lazily created singleton.
 * initVolleyRequestQueue must run with a Context before any addToRequestQueue call, and every
 * queued request is tagged so that cancelPendingRequestes can drop it by tag.
 */
package com.pelralix.services.api.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * This class is a singleton class responsible to abstract the Volley request queue
 */
public class VolleyRequestHelper {

    public static final String TAG = "volley_request";
    private RequestQueue requestQueue;

    private static VolleyRequestHelper VOLLEYHELPER;
    private Context context;

    private VolleyRequestHelper() {

    }

    /**
     * Being synchronized, two threads calling this at once still get the same instance.
     */
    public static synchronized VolleyRequestHelper getInstance() {
        if (VOLLEYHELPER == null)
            VOLLEYHELPER = new VolleyRequestHelper();

        return VOLLEYHELPER;
    }

    /**
     * Calling this again replaces the queue, and requests left on the old queue can no longer be
     * cancelled through this helper.
     */
    public void initVolleyRequestQueue(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
       // A null or empty tag falls back to TAG, so cancelPendingRequestes(TAG) cancels every
       // request that was queued without a tag.
       request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        requestQueue.add(request);
    }

    public <T> void addToRequestQueue(Request<T> request) {
        addToRequestQueue(request, null);
    }

    public void cancelPendingRequestes(Object tag) {
        // Before initVolleyRequestQueue has run this does nothing instead of throwing.
        if (requestQueue != null)
            requestQueue.cancelAll(tag);
    }

}
