/*
 * Holds one batting row as seven strings. Gson fills it from JSON through the SerializedName keys,
 * and the row can travel as a Parcel, through CREATOR and the Parcel constructor, or by Java
 * serialization.
 */
package com.pelralix.services.api.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BattingScore implements Parcelable, Serializable {
    private String batsman;
    /**
     * The keys R, B and SR match the field names, while 4s and 6s, which are not legal Java names,
     * map to fours and sixers.
     */
    @SerializedName("R")
    private String R;
    @SerializedName("B")
    private String B;
    @SerializedName("4s")
    private String fours;
    @SerializedName("6s")
    private String sixers;
    @SerializedName("SR")
    private String SR;
    private String dismissal;

    public String getBatsman() {
        return batsman;
    }

    public void setBatsman(String batsman) {
        this.batsman = batsman;
    }

    public String getR() {
        return R;
    }

    public void setR(String R) {
        this.R = R;
    }

    public String getB() {
        return B;
    }

    public void setB(String B) {
        this.B = B;
    }

    public String getFours() {
        return fours;
    }

    public void setFours(String fours) {
        this.fours = fours;
    }

    public String getSixers() {
        return sixers;
    }

    public void setSixers(String sixers) {
        this.sixers = sixers;
    }

    public String getSR() {
        return SR;
    }

    public void setSR(String SR) {
        this.SR = SR;
    }

    public String getDismissal() {
        return dismissal;
    }

    public void setDismissal(String dismissal) {
        this.dismissal = dismissal;
    }

    /**
     * The no-argument constructor lets a parser or a caller build an empty row to fill through the
     * setters.
     */
    public BattingScore() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field
     * means changing both, or every later value shifts into the wrong field.
     */
    protected BattingScore(Parcel in) {
        batsman = in.readString();
        R = in.readString();
        B = in.readString();
        fours = in.readString();
        sixers = in.readString();
        SR = in.readString();
        dismissal = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(batsman);
        dest.writeString(R);
        dest.writeString(B);
        dest.writeString(fours);
        dest.writeString(sixers);
        dest.writeString(SR);
        dest.writeString(dismissal);
    }

    @Override
    public int describeContents() {
        // Zero, as the row writes no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild a row, or an array of rows, from a
     * Parcel.
     */
    public static final Creator<BattingScore> CREATOR = new Creator<BattingScore>() {
        @Override
        public BattingScore createFromParcel(Parcel in) {
            return new BattingScore(in);
        }

        @Override
        public BattingScore[] newArray(int size) {
            return new BattingScore[size];
        }
    };
}
