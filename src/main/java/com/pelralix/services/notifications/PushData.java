/*
 * A plain holder for a push payload's three string fields, with a getter and setter for each;
 * every field stays null until it is set.
 */
package com.pelralix.services.notifications;

/**
 * The JSON sent under the "pushData" key of a push message.
 */
public class PushData {

    private String push_type;
    private String title;
    private String message;

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
