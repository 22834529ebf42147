/*
 * Plain data holder for one dialogue item, with getters and setters for each field and no checks
 * on any value. The list adapter reads the image URL, which it treats as either a web address or a
 * drawable name, and the locked flag.
 */
package com.android.inputmethod.keyboard.sqlite;

public class Dialogue {

    private String id;
    private String dialogueText;
    private String dialogueImageUrl;
    /**
     * Stored as an int. The adapter only compares it with 0 when it records firstInActiveSticker.
     */
    private int locked;
    private int sequence;
    private int usages;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDialogueText() {
        return dialogueText;
    }

    public void setDialogueText(String dialogueText) {
        this.dialogueText = dialogueText;
    }

    public String getDialogueImageUrl() {
        return dialogueImageUrl;
    }

    public void setDialogueImageUrl(String dialogueImageUrl) {
        this.dialogueImageUrl = dialogueImageUrl;
    }

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getUsages() {
        return usages;
    }

    public void setUsages(int usages) {
        this.usages = usages;
    }
}
