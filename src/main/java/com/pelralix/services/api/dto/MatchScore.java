/*
 * The score of a match kept as one String, not split into numbers.
 */
package com.pelralix.services.api.dto;

import java.io.Serializable;

public class MatchScore implements Serializable {
    private String score;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
