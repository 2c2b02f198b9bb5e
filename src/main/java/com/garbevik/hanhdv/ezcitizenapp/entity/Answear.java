/*
 * Holds one answer option as an id and a name; Serializable, so it can be put in an intent or
 * bundle.
 */
package com.garbevik.hanhdv.ezcitizenapp.entity;

import java.io.Serializable;

public class Answear implements Serializable {

    private int id;
    private String name;

    public Answear(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
