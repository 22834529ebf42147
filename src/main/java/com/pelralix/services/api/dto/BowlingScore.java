/*
 * Holds one bowling row as nine strings. Gson fills it from JSON through the SerializedName keys,
 * and the row can be passed on as a Parcel or by Java serialization. Every value stays text, so
 * any arithmetic needs parsing first.
 */
package com.pelralix.services.api.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BowlingScore implements Parcelable, Serializable {
    private String bowler;
    @SerializedName("O")
    private String O;
    @SerializedName("M")
    private String M;
    @SerializedName("R")
    private String R;
    @SerializedName("W")
    private String W;
    /**
     * The key is Econ with a capital E, unlike the field.
     */
    @SerializedName("Econ")
    private String econ;
    /**
     * 0s, 4s and 6s start with digits and cannot be Java names, so they map to zeros, four and
     * six.
     */
    @SerializedName("0s")
    private String zeros;
    @SerializedName("4s")
    private String four;
    @SerializedName("6s")
    private String six;

    public String getBowler() {
        return bowler;
    }

    public void setBowler(String bowler) {
        this.bowler = bowler;
    }

    public String getO() {
        return O;
    }

    public void setO(String O) {
        this.O = O;
    }

    public String getM() {
        return M;
    }

    public void setM(String M) {
        this.M = M;
    }

    public String getR() {
        return R;
    }

    public void setR(String R) {
        this.R = R;
    }

    public String getW() {
        return W;
    }

    public void setW(String W) {
        this.W = W;
    }

    public String getEcon() {
        return econ;
    }

    public void setEcon(String econ) {
        this.econ = econ;
    }

    public String getZeros() {
        return zeros;
    }

    public void setZeros(String zeros) {
        this.zeros = zeros;
    }

    public String getFour() {
        return four;
    }

    public void setFour(String four) {
        this.four = four;
    }

    public String getSix() {
        return six;
    }

    public void setSix(String six) {
        this.six = six;
    }

    /**
     * An empty row for a parser or a caller to fill through the setters.
     */
    public BowlingScore() {
    }

    /**
     * The read order must match the write order in writeToParcel field for field; a mismatch
     * shifts values silently, for example putting the R value into M.
     */
    protected BowlingScore(Parcel in) {
        bowler = in.readString();
        O = in.readString();
        M = in.readString();
        R = in.readString();
        W = in.readString();
        econ = in.readString();
        zeros = in.readString();
        four = in.readString();
        six = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bowler);
        dest.writeString(O);
        dest.writeString(M);
        dest.writeString(R);
        dest.writeString(W);
        dest.writeString(econ);
        dest.writeString(zeros);
        dest.writeString(four);
        dest.writeString(six);
    }

    @Override
    public int describeContents() {
        // Zero, as no file descriptors are written.
        return 0;
    }

    /**
     * Parcelable requires this to recreate a row, or an array of rows, from a Parcel.
     */
    public static final Creator<BowlingScore> CREATOR = new Creator<BowlingScore>() {
        @Override
        public BowlingScore createFromParcel(Parcel in) {
            return new BowlingScore(in);
        }

        @Override
        public BowlingScore[] newArray(int size) {
            return new BowlingScore[size];
        }
    };
}
