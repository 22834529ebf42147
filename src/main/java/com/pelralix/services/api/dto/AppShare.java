package com.pelralix.services.api.dto;

/**
 * Sent to updateDialogueStatus: how many dialogues the user has unlocked, and when.
 */
public class AppShare {

    private String userId;
    private String updatedDate;
    private int unlockCount;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUnlockCount(int unlockCount) {
        this.unlockCount = unlockCount;
    }
}
