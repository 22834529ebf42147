/*
 * A Serializable bean carrying one shortcut with its display and bookkeeping fields; callers read
 * and set them freely, and nothing here checks a value.
 */
package com.pelralix.services.api.dto.models;

import java.io.Serializable;

/**
 * A row of tblShortcuts: shortFormText is the shortcut typed, message what it expands to. id is the
 * server's preloaded id, -1 for one the user made.
 */
public class Shortcut implements Serializable {

    /**
     * shortFormId is a String kept separately from the int id.
     */
    private String shortFormId;
    private String shortFormText;
    private String message;
    private int id;
    /**
     * updatedByUser and deleted are ints, not booleans, so the caller decides how to read their
     * values.
     */
    private int updatedByUser;
    private String image;
    /**
     * sortOrder is a String, so if it is compared as text, "10" sorts before "9".
     */
    private String sortOrder;
    /**
     * deleted has a getter but no setter, so callers can't change it through this class; it is
     * filled only by reflection-based mapping or by deserialization.
     */
    private int deleted;

    public String getShortFormId() {
        return shortFormId;
    }

    public void setShortFormId(String shortFormId) {
        this.shortFormId = shortFormId;
    }

    public String getShortFormText() {
        return shortFormText;
    }

    public void setShortFormText(String shortFormText) {
        this.shortFormText = shortFormText;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUpdatedByUser() {
        return updatedByUser;
    }

    public void setUpdatedByUser(int updatedByUser) {
        this.updatedByUser = updatedByUser;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getDeleted() {
        return deleted;
    }
}
