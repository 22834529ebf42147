/*
 * Carries one reminder: an id, a message, the name and package of the app it refers to, and when
 * it is due. The due moment is held twice, as separate date and time strings and as a long. The
 * class never derives one form from the other, so whoever fills it must keep them in step.
 */
package com.pelralix.services.api.dto;

public class Reminder {
    /**
     * Identifier; it stays 0 until setId is called.
     */
    private long id;
    private String reminder_message;
    private String reminder_app_name;
    private String reminder_app_packagename;
    private String reminder_date;
    private String reminder_time;
    /**
     * Numeric form of the due moment; nothing here checks it against reminder_date and
     * reminder_time.
     */
    private long dateInLong;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getReminder_message() {
        return reminder_message;
    }

    public void setReminder_message(String reminder_message) {
        this.reminder_message = reminder_message;
    }

    public String getReminder_app_name() {
        return reminder_app_name;
    }

    public void setReminder_app_name(String reminder_app_name) {
        this.reminder_app_name = reminder_app_name;
    }

    public String getReminder_app_packagename() {
        return reminder_app_packagename;
    }

    public void setReminder_app_packagename(String reminder_app_packagename) {
        this.reminder_app_packagename = reminder_app_packagename;
    }

    public String getReminder_time() {
        return reminder_time;
    }

    public void setReminder_time(String reminder_time) {
        this.reminder_time = reminder_time;
    }

    public String getReminder_date() {
        return reminder_date;
    }

    public void setReminder_date(String reminder_date) {
        this.reminder_date = reminder_date;
    }

    public long getDateInLong() {
        return dateInLong;
    }

    public void setDateInLong(long dateInLong) {
        this.dateInLong = dateInLong;
    }

}
