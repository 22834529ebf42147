/*
 * Groups a player's bowling records by format, with one PlayerStatsBowling each for first-class,
 * List A, ODIs, T20Is and tests; it mirrors PlayerStatsBattingData key for key.
 */
package com.pelralix.services.api.dto;

import com.google.gson.annotations.SerializedName;

public class PlayerStatsBowlingData {
    private PlayerStatsBowling firstClass;
    private PlayerStatsBowling listA;
    /**
     * ODIs and T20Is are named after the keys themselves, with an annotation that repeats each
     * key; a format absent from the JSON leaves its field null.
     */
    @SerializedName("ODIs")
    private PlayerStatsBowling ODIs;
    @SerializedName("T20Is")
    private PlayerStatsBowling T20Is;
    private PlayerStatsBowling tests;

    public PlayerStatsBowling getFirstClass() {
        return firstClass;
    }

    public void setFirstClass(PlayerStatsBowling firstClass) {
        this.firstClass = firstClass;
    }

    public PlayerStatsBowling getListA() {
        return listA;
    }

    public void setListA(PlayerStatsBowling listA) {
        this.listA = listA;
    }

    public PlayerStatsBowling getODIs() {
        return ODIs;
    }

    public void setODIs(PlayerStatsBowling ODIs) {
        this.ODIs = ODIs;
    }

    public PlayerStatsBowling getT20Is() {
        return T20Is;
    }

    public void setT20Is(PlayerStatsBowling T20Is) {
        this.T20Is = T20Is;
    }

    public PlayerStatsBowling getTests() {
        return tests;
    }

    public void setTests(PlayerStatsBowling tests) {
        this.tests = tests;
    }
}
