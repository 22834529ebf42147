/*
 * Pairs a section title with its list of BattingScore rows; both classes are Serializable, so the
 * object can be serialized together with its rows.
 */
package com.pelralix.services.api.dto;

import java.io.Serializable;
import java.util.List;

public class Batting implements Serializable {
    private String title;
    private List<BattingScore> scores;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<BattingScore> getScores() {
        return scores;
    }

    public void setScores(List<BattingScore> scores) {
        this.scores = scores;
    }
}
