/*
 * Pairs a Match with its MatchScore; both parts are Serializable too, so the whole object
 * serializes as one.
 */
package com.pelralix.services.api.dto;

import java.io.Serializable;

public class MatchDetails implements Serializable {
    private Match match;
    private MatchScore matchScore;

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    public MatchScore getMatchScore() {
        return matchScore;
    }

    public void setMatchScore(MatchScore matchScore) {
        this.matchScore = matchScore;
    }
}
