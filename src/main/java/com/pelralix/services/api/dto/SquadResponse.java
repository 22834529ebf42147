/*
 * A list of Squad entries, read from the single key "squad".
 */
package com.pelralix.services.api.dto;

import java.util.List;

public class SquadResponse {
    private List<Squad> squad;

    public List<Squad> getSquad() {
        return squad;
    }

    public void setSquad(List<Squad> squad) {
        this.squad = squad;
    }
}
