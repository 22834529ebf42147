/*
 * One team's squad: its name and its player list. Unlike SquadPlayer it is not Serializable, so it
 * can't go through Java serialization itself.
 */
package com.pelralix.services.api.dto;

import java.util.ArrayList;

public class Squad {
    private String name;
    private ArrayList<SquadPlayer> players;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<SquadPlayer> getPlayers() {
        return players;
    }

    public void setPlayers(ArrayList<SquadPlayer> players) {
        this.players = players;
    }
}
