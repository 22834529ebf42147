/*
 * The player profile the backend returns, with descriptive fields as plain strings and the
 * per-format numbers nested under data. No field carries @SerializedName, so each is read from a
 * JSON key spelled exactly like it, case included. Nothing is validated, and any field may be
 * null.
 */
package com.pelralix.services.api.dto;

public class PlayerStatsResponse {
    /**
     * imageURL keeps its capitals; a key spelled imageUrl would not match it.
     */
    private String imageURL;
    private String fullName;
    private String profile;
    private String country;
    /**
     * born and currentAge are strings as received, not dates or numbers, and no age is computed
     * here.
     */
    private String born;
    private String currentAge;
    private String battingStyle;
    private String bowlingStyle;
    private String playingRole;
    /**
     * The way into the statistics tree: data, then batting or bowling, then a format such as
     * tests.
     */
    private PlayerStatsData data;

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBorn() {
        return born;
    }

    public void setBorn(String born) {
        this.born = born;
    }

    public String getCurrentAge() {
        return currentAge;
    }

    public void setCurrentAge(String currentAge) {
        this.currentAge = currentAge;
    }

    public String getBattingStyle() {
        return battingStyle;
    }

    public void setBattingStyle(String battingStyle) {
        this.battingStyle = battingStyle;
    }

    public String getBowlingStyle() {
        return bowlingStyle;
    }

    public void setBowlingStyle(String bowlingStyle) {
        this.bowlingStyle = bowlingStyle;
    }

    public String getPlayingRole() {
        return playingRole;
    }

    public void setPlayingRole(String playingRole) {
        this.playingRole = playingRole;
    }

    public PlayerStatsData getData() {
        return data;
    }

    public void setData(PlayerStatsData data) {
        this.data = data;
    }
}
