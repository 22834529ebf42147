/*
 * Reports a save result: nModified counts changed records and upserted lists inserted ids, each
 * wrapped in Upserted; the list stays null if never set.
 */
package com.pelralix.services.api.dto;

import java.util.ArrayList;

public class SaveUserResponse {
	private int nModified;
	private ArrayList<Upserted> upserted;

	public int getnModified() {
		return nModified;
	}
	public void setnModified(int nModified) {
		this.nModified = nModified;
	}
	public ArrayList<Upserted> getUpserted() {
		return upserted;
	}
	public void setUpserted(ArrayList<Upserted> upserted) {
		this.upserted = upserted;
	}
}
