/*
 * Holds one player's fielding tallies (catches, run-outs, stumpings, bowled, lbw) and can be
 * passed either by Java serialization or as an Android Parcel. The Parcel constructor and
 * writeToParcel move the six fields in one fixed order, so the two must be changed together.
 */
package com.pelralix.services.api.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FieldingScore implements Parcelable, Serializable {
    private String name;
    /**
     * Gson maps the JSON key "catch" here because catch is a Java keyword and can't name a field.
     */
    @SerializedName("catch")
    private int catchCount;
    private int runout;
    private int stumped;
    private int bowled;
    private int lbw;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCatchCount() {
        return catchCount;
    }

    public void setCatchCount(int catchCount) {
        this.catchCount = catchCount;
    }

    public int getRunout() {
        return runout;
    }

    public void setRunout(int runout) {
        this.runout = runout;
    }

    public int getStumped() {
        return stumped;
    }

    public void setStumped(int stumped) {
        this.stumped = stumped;
    }

    public int getBowled() {
        return bowled;
    }

    public void setBowled(int bowled) {
        this.bowled = bowled;
    }

    public int getLbw() {
        return lbw;
    }

    public void setLbw(int lbw) {
        this.lbw = lbw;
    }

    public FieldingScore() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: name, then the five ints; any mismatch
     * would shift every value into the wrong field.
     */
    protected FieldingScore(Parcel in) {
        name = in.readString();
        catchCount = in.readInt();
        runout = in.readInt();
        stumped = in.readInt();
        bowled = in.readInt();
        lbw = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(catchCount);
        dest.writeInt(runout);
        dest.writeInt(stumped);
        dest.writeInt(bowled);
        dest.writeInt(lbw);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name to rebuild instances from a Parcel, so it must stay
     * public static final and keep the name CREATOR.
     */
    public static final Creator<FieldingScore> CREATOR = new Creator<FieldingScore>() {
        @Override
        public FieldingScore createFromParcel(Parcel in) {
            return new FieldingScore(in);
        }

        @Override
        public FieldingScore[] newArray(int size) {
            return new FieldingScore[size];
        }
    };
}
