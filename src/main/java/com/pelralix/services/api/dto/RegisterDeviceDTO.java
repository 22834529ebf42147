/*
 * Request body for registering a device by its ids, make and OS.
 */
package com.pelralix.services.api.dto;

public class RegisterDeviceDTO {
    public String deviceId;
    public String udid;
    public String make;
    public String os;
}
