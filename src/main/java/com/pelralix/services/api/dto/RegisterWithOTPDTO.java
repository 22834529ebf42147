/*
 * Request body pairing a device and mobile number with an organisation id.
 */
package com.pelralix.services.api.dto;

public class RegisterWithOTPDTO {
    public String deviceId;
    public String mobileNumber;
    public String orgId;
}
