/*
 * One squad member, a name and a pid kept as a String; it is Serializable on its own, so it can be
 * passed without its Squad.
 */
package com.pelralix.services.api.dto;

import java.io.Serializable;

public class SquadPlayer implements Serializable {
    private String pid;
    private String name;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
