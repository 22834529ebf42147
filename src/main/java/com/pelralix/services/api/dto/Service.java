package com.pelralix.services.api.dto;

/**
 * A row of tblTopServices: a service of the top bar and the menu, with its drawable name, its
 * on/off state and its sort order.
 */
public class Service {

    private int id;
    private String name;
    private String res;
    private String on;
    private String order;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String isOn() {
        return on;
    }

    public void setOn(String on) {
        this.on = on;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
