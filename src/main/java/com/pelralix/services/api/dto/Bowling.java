/*
 * A titled list of BowlingScore rows that can be serialized together with them.
 */
package com.pelralix.services.api.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Bowling implements Serializable {
    private String title;
    /**
     * The JSON key is scores, plural, while the field and its accessors say score.
     */
    @SerializedName("scores")
    private List<BowlingScore> score;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<BowlingScore> getScore() {
        return score;
    }

    public void setScore(List<BowlingScore> score) {
        this.score = score;
    }
}
