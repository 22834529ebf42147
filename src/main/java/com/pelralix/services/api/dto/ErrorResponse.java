package com.pelralix.services.api.dto;

/**
 * The error body of a failed call, or a fixed server_error_msg when there is none.
 */
public class ErrorResponse {

    private String message;
    private String errorCode;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
