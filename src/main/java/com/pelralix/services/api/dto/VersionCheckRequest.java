/*
 * Carries the app version as one double, 0.0 until setAppVersion is called.
 */
package com.pelralix.services.api.dto;

public class VersionCheckRequest {
    private double appVersion;

    public double getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(double appVersion) {
        this.appVersion = appVersion;
    }
}
