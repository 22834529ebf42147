/*
 * Records one share of a dialogue: its id, name and address, the id of the user who shared it, and
 * the app it was shared to. All five values are plain strings with no validation, so any of them
 * may be null or empty.
 */
package com.pelralix.services.api.dto;

public class SharedDialogue {
    private String dialogueId;
    private String dialogueName;
    private String dialogueUrl;
    private String userId;
    /**
     * Target app of the share, kept as a free-form string.
     */
    private String sharedToApp;

    public String getDialogueName() {
        return dialogueName;
    }

    public void setDialogueName(String dialogueName) {
        this.dialogueName = dialogueName;
    }

    public String getDialogueId() {
        return dialogueId;
    }

    public void setDialogueId(String dialogueId) {
        this.dialogueId = dialogueId;
    }

    public String getDialogueUrl() {
        return dialogueUrl;
    }

    public void setDialogueUrl(String dialogueUrl) {
        this.dialogueUrl = dialogueUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSharedToApp() {
        return sharedToApp;
    }

    public void setSharedToApp(String sharedToApp) {
        this.sharedToApp = sharedToApp;
    }
}
