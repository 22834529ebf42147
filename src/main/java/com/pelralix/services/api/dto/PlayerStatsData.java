/*
 * Splits a player's statistics into batting and bowling, each grouped by format; either half is
 * null when the JSON lacks it.
 */
package com.pelralix.services.api.dto;

public class PlayerStatsData {
    private PlayerStatsBattingData batting;
    private PlayerStatsBowlingData bowling;

    public PlayerStatsBattingData getBatting() {
        return batting;
    }

    public void setBatting(PlayerStatsBattingData batting) {
        this.batting = batting;
    }

    public PlayerStatsBowlingData getBowling() {
        return bowling;
    }

    public void setBowling(PlayerStatsBowlingData bowling) {
        this.bowling = bowling;
    }
}
