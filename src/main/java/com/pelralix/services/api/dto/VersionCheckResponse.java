package com.pelralix.services.api.dto;

/**
 * The backend's answer to a version check: whether to force or recommend an upgrade, and the
 * dialog's title and message.
 */
public class VersionCheckResponse {

    private boolean forceUpgrade;
    private boolean recommendUpgrade;
    private String title;
    private String message;

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public boolean isRecommendUpgrade() {
        return recommendUpgrade;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
