/*
 * The scoreboard of a match as three lists: batting, bowling and fielding. Because it is
 * Serializable, serializing it throws NotSerializableException if any element type is not
 * Serializable; Fielding and FieldingScore are.
 */
package com.pelralix.services.api.dto;

import java.io.Serializable;
import java.util.List;

public class Scoreboard implements Serializable {
    private List<Batting> batting;
    private List<Bowling> bowling;
    private List<Fielding> fielding;

    public List<Batting> getBatting() {
        return batting;
    }

    public void setBatting(List<Batting> batting) {
        this.batting = batting;
    }

    public List<Bowling> getBowling() {
        return bowling;
    }

    public void setBowling(List<Bowling> bowling) {
        this.bowling = bowling;
    }

    public List<Fielding> getFielding() {
        return fielding;
    }

    public void setFielding(List<Fielding> fielding) {
        this.fielding = fielding;
    }
}
