/*
 * Lets one callback object receive Volley's success and raw error callbacks plus a decoded
 * ErrorResponse from JsonResponseRequest.
 */
package com.pelralix.services.api.volley;

import com.android.volley.Response;
import com.pelralix.services.api.dto.ErrorResponse;

public interface WSListener<T> extends Response.Listener<T>, Response.ErrorListener {

    /**
     * JsonResponseRequest.deliverError calls this right after onErrorResponse.
     */
    void onError(ErrorResponse errorResponse);
}
