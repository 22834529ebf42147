/*
 * One format's batting record for a player, as Gson reads it from JSON. Every value is a String,
 * so numbers such as averages arrive as text that callers must parse, and a missing key leaves its
 * field null. The @SerializedName keys are the JSON's own short, capitalised or digit-led names.
 */
package com.pelralix.services.api.dto;

import com.google.gson.annotations.SerializedName;

public class PlayerStatsBatting {
    /**
     * Gson matches keys exactly, so "Mat" would not fill a field named mat without this
     * annotation.
     */
    @SerializedName("Mat")
    private String mat;
    @SerializedName("Inns")
    private String inns;
    /**
     * NO and HS keep the keys' capitals as their field names, but the annotation is still what
     * binds each one.
     */
    @SerializedName("NO")
    private String NO;
    @SerializedName("Runs")
    private String runs;
    @SerializedName("HS")
    private String HS;
    @SerializedName("Ave")
    private String ave;
    /**
     * "100" and "50" begin with a digit and can't be Java identifiers, so they map to hundreds and
     * fifty.
     */
    @SerializedName("100")
    private String hundreds;
    @SerializedName("50")
    private String fifty;
    /**
     * Likewise "4s" and "6s" map to fours and sixes.
     */
    @SerializedName("4s")
    private String fours;
    @SerializedName("6s")
    private String sixes;
    @SerializedName("Ct")
    private String ct;
    @SerializedName("St")
    private String st;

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

    public String getNO() {
        return NO;
    }

    public void setNO(String NO) {
        this.NO = NO;
    }

    public String getRuns() {
        return runs;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public String getHS() {
        return HS;
    }

    public void setHS(String HS) {
        this.HS = HS;
    }

    public String getAve() {
        return ave;
    }

    public void setAve(String ave) {
        this.ave = ave;
    }

    public String getHundreds() {
        return hundreds;
    }

    public void setHundreds(String hundreds) {
        this.hundreds = hundreds;
    }

    public String getFifty() {
        return fifty;
    }

    public void setFifty(String fifty) {
        this.fifty = fifty;
    }

    public String getFours() {
        return fours;
    }

    public void setFours(String fours) {
        this.fours = fours;
    }

    public String getSixes() {
        return sixes;
    }

    public void setSixes(String sixes) {
        this.sixes = sixes;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }
}
