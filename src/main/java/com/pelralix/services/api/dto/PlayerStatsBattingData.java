/*
 * Groups a player's batting records by format: first-class, List A, ODIs, T20Is and tests, each a
 * PlayerStatsBatting. Any format missing from the JSON stays null, so callers must check before
 * reading it.
 */
package com.pelralix.services.api.dto;

import com.google.gson.annotations.SerializedName;

public class PlayerStatsBattingData {
    /**
     * firstClass, listA and tests carry no annotation, so Gson reads them from keys spelled
     * exactly like the fields.
     */
    private PlayerStatsBatting firstClass;
    private PlayerStatsBatting listA;
    @SerializedName("ODIs")
    private PlayerStatsBatting ODIs;
    @SerializedName("T20Is")
    private PlayerStatsBatting T20Is;
    private PlayerStatsBatting tests;

    public PlayerStatsBatting getFirstClass() {
        return firstClass;
    }

    public void setFirstClass(PlayerStatsBatting firstClass) {
        this.firstClass = firstClass;
    }

    public PlayerStatsBatting getListA() {
        return listA;
    }

    public void setListA(PlayerStatsBatting listA) {
        this.listA = listA;
    }

    public PlayerStatsBatting getODIs() {
        return ODIs;
    }

    public void setODIs(PlayerStatsBatting ODIs) {
        this.ODIs = ODIs;
    }

    public PlayerStatsBatting getT20Is() {
        return T20Is;
    }

    public void setT20Is(PlayerStatsBatting T20Is) {
        this.T20Is = T20Is;
    }

    public PlayerStatsBatting getTests() {
        return tests;
    }

    public void setTests(PlayerStatsBatting tests) {
        this.tests = tests;
    }
}
