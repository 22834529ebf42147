/*
 * One format's bowling record for a player, read by Gson from JSON. Every value is a String kept
 * as the JSON gives it, so callers parse any number they need and check for null where a key is
 * missing. The field names are readable aliases for the JSON's short keys.
 */
package com.pelralix.services.api.dto;

import com.google.gson.annotations.SerializedName;

public class PlayerStatsBowling {
    @SerializedName("Mat")
    private String mat;
    @SerializedName("Inns")
    private String inns;
    @SerializedName("Balls")
    private String balls;
    @SerializedName("Runs")
    private String runs;
    @SerializedName("Wkts")
    private String wkts;
    /**
     * BBI and BBM keep the keys' capitals as their field and getter names.
     */
    @SerializedName("BBI")
    private String BBI;
    @SerializedName("BBM")
    private String BBM;
    @SerializedName("Ave")
    private String ave;
    /**
     * Econ is text like every other value here; nothing is rounded or converted.
     */
    @SerializedName("Econ")
    private String econ;
    /**
     * "4w" and "5w" start with a digit, so they can't be field names and map to fourW and fiveW
     * instead.
     */
    @SerializedName("4w")
    private String fourW;
    @SerializedName("5w")
    private String fiveW;
    /**
     * The key "10" maps to tens, again because a Java field can't start with a digit.
     */
    @SerializedName("10")
    private String tens;

    public String getMat() {
        return mat;
    }

    public void setMat(String mat) {
        this.mat = mat;
    }

    public String getInns() {
        return inns;
    }

    public void setInns(String inns) {
        this.inns = inns;
    }

    public String getBalls() {
        return balls;
    }

    public void setBalls(String balls) {
        this.balls = balls;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getWkts() {
        return wkts;
    }

    public void setWkts(String wkts) {
        this.wkts = wkts;
    }

    public String getBBI() {
        return BBI;
    }

    public void setBBI(String BBI) {
        this.BBI = BBI;
    }

    public String getBBM() {
        return BBM;
    }

    public void setBBM(String BBM) {
        this.BBM = BBM;
    }

    public String getAve() {
        return ave;
    }

    public void setAve(String ave) {
        this.ave = ave;
    }

    public String getEcon() {
        return econ;
    }

    public void setEcon(String econ) {
        this.econ = econ;
    }

    public String getFourW() {
        return fourW;
    }

    public void setFourW(String fourW) {
        this.fourW = fourW;
    }

    public String getFiveW() {
        return fiveW;
    }

    public void setFiveW(String fiveW) {
        this.fiveW = fiveW;
    }

    public String getTens() {
        return tens;
    }

    public void setTens(String tens) {
        this.tens = tens;
    }
}
