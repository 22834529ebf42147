/*
 * Holds the _id string of one record listed in SaveUserResponse.upserted.
 */
package com.pelralix.services.api.dto;

public class Upserted {
	private String _id;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}
}
