/*
 * A titled group of fielding scores, held as a list of FieldingScore entries; it is Serializable,
 * so it can be serialized inside a Scoreboard.
 */
package com.pelralix.services.api.dto;

import java.io.Serializable;
import java.util.List;

public class Fielding implements Serializable {
    private String title;
    private List<FieldingScore> scores;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FieldingScore> getScores() {
        return scores;
    }

    public void setScores(List<FieldingScore> scores) {
        this.scores = scores;
    }
}
