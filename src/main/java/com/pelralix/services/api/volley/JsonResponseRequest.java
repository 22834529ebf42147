/*
 * Builds a Volley request that sends an optional object as a JSON body and decodes the response
 * body into a given class with Gson. The constructor sets a 3-second timeout with no retries and
 * turns off caching. Volley then calls getBody and getBodyContentType when sending,
 * parseNetworkResponse on a worker thread, and deliverResponse or deliverError when delivering. On
 * failure the same WSListener gets Volley's onErrorResponse and then an onError carrying an
 * ErrorResponse, decoded from the error body or built from a fixed fallback.
 */
package com.pelralix.services.api.volley;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelralix.services.api.dto.ErrorResponse;

import java.io.UnsupportedEncodingException;

public class JsonResponseRequest<T, S> extends Request<T> {

    public static final String API_TAG = "JHD API";
    public static final int INITIAL_TIMEOUT_MS = 3000;
    /**
     * Object serialized by getBody; when it is null the base Request body is sent instead.
     */
    private final S request;
    private Gson gson;
    private Class<T> responseClass;
    private WSListener<T> listener;
    /**
     * Kept so getBody can log the target address next to the JSON.
     */
    private String url;

    private static final String PROTOCOL_CHARSET = "UTF-8";
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json;charset=%s", PROTOCOL_CHARSET);


    /**
     * The listener is also passed to the base class as its ErrorListener, which is how
     * super.deliverError reaches it.
     */
    public JsonResponseRequest(int method, String url, Class<T> responseClass, S request, WSListener<T> listener) {
        super(method, url, listener);
        setRetryPolicy(getDefaultRetryPolicy());
        setShouldCache(false);
        gson = new Gson();
        this.request = request;
        this.responseClass = responseClass;
        this.listener = listener;
        this.url = url;
    }


    private RetryPolicy getDefaultRetryPolicy() {
        // With zero retries, a request that has not answered within 3000 ms fails at once, and the
        // backoff multiplier never comes into play.
        return new DefaultRetryPolicy(INITIAL_TIMEOUT_MS, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset is read from the response's Content-Type header, so a body labelled with
            // another charset is decoded with that charset before Gson parses it.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            Log.d(API_TAG, API_TAG + " Response : " + json);
            // Volley stores this cache entry only when shouldCache is true, and the constructor
            // turned that off.
            return Response.success(gson.fromJson(json, responseClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // super.deliverError first gives the raw error to the listener's onErrorResponse, so each
        // failure reaches the listener twice: once raw, then as an ErrorResponse below.
        super.deliverError(error);
        try {
            ErrorResponse errorResponse;
            // Timeouts and connection failures carry no networkResponse and take the fixed-message
            // branch. An HTTP error with a body is decoded as ErrorResponse JSON, and an empty
            // body makes Gson return null, which is passed on as is.
            if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                String errorString = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                errorResponse = gson.fromJson(errorString, ErrorResponse.class);
            } else {
                errorResponse = new ErrorResponse();
                errorResponse.setMessage("Server error! Please try later");
                errorResponse.setErrorCode("server_error_msg");
            }
            listener.onError(errorResponse);
        } catch (UnsupportedEncodingException | JsonSyntaxException e1) {
            // A body that is not JSON, such as a gateway's HTML error page, gets the fixed
            // server_error_msg as well.
            ErrorResponse errorResponse = new ErrorResponse();
            errorResponse.setMessage("Server error! Please try later");
            errorResponse.setErrorCode("server_error_msg");
            listener.onError(errorResponse);

        }

    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        try {

            if (null != request) {

                // A default Gson leaves null fields out of the JSON.
                String requestString = gson.toJson(request);
                // Writes the full URL followed by the JSON body to logcat at debug level.
                Log.d(API_TAG, API_TAG + " Request: " + getOriginalUrl() + requestString);


                try {
                    return requestString.getBytes(PROTOCOL_CHARSET);
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                    VolleyLog.wtf(
                            "unsupported Encoding while trying to get the bytes of %s ",
                            request, PROTOCOL_CHARSET);
                    // Returning null here, or at the end after an AuthFailureError, sends the
                    // request with no body.
                    return null;
                }
            } else {
                return super.getBody();
            }
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        return null;
    }

    private String getOriginalUrl() {
        return url;
    }

}
