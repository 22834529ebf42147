/*
 * Wraps a single Scoreboard under the field data; it is Serializable, and data stays null until
 * set.
 */
package com.pelralix.services.api.dto;

import java.io.Serializable;

public class ScoreboardResponse implements Serializable {
    private Scoreboard data;

    public Scoreboard getData() {
        return data;
    }

    public void setData(Scoreboard data) {
        this.data = data;
    }

}
