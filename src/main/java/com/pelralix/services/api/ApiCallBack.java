package com.pelralix.services.api;

/**
 * Result of a HashbluRestClient call, delivered on the main thread: the parsed reply, or an
 * ErrorResponse.
 */
public interface ApiCallBack {

    void onResponse(Object response);

    void onError(Object error);
}
