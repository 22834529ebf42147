/*
 * The list of matches the backend returns, read from the key "matches".
 */
package com.pelralix.services.api.dto;

import java.util.List;

public class MatchListResponse {
    private List<Match> matches;

    public List<Match> getMatches() {
        return matches;
    }

    public void setMatches(List<Match> matches) {
        this.matches = matches;
    }
}
