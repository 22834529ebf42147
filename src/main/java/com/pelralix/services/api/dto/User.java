/*
 * Adds a created_timestamp string to what DeviceInfo holds; the timestamp stays text and is never
 * parsed here.
 */
package com.pelralix.services.api.dto;

public class User extends DeviceInfo {

    private String created_timestamp;

	public String getCreated_timestamp() {
		return created_timestamp;
	}

	public void setCreated_timestamp(String created_timestamp) {
		this.created_timestamp = created_timestamp;
	}
}
