/*
 * One match in a match list as Gson reads it from JSON: an id, the two team names, a match type
 * and whether play has begun.
 */
package com.pelralix.services.api.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Match implements Serializable {
    /**
     * The underscore name matches the JSON key directly, so renaming the field would need an
     * annotation.
     */
    private long unique_id;
    @SerializedName("team-1")
    private String team1;
    @SerializedName("team-2")
    private String team2;
    private String type;
    private boolean matchStarted;

    public long getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(long unique_id) {
        this.unique_id = unique_id;
    }

    public String getTeam1() {
        return team1;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public String getTeam2() {
        return team2;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isMatchStarted() {
        return matchStarted;
    }

    public void setMatchStarted(boolean matchStarted) {
        this.matchStarted = matchStarted;
    }
}
