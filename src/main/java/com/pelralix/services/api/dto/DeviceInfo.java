/*
 * Plain holder of six strings, each null until set, with a getter and a setter per field and no
 * checks.
 */
package com.pelralix.services.api.dto;

/**
 * The device as the backend registers it; Gson sends the field names as JSON keys.
 */
public class DeviceInfo {

    /**
     * No field carries a SerializedName, so renaming a field renames the key the backend receives.
     */
    private String appVersion;
    private String deviceId;
    private String deviceModel;
    private String deviceOS;
    private String deviceOSVersion;
    /**
     * Holds whatever token string it is given; nothing here checks or refreshes it.
     */
    private String fcmToken;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getDeviceOSVersion() {
        return deviceOSVersion;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }
}
