/*
 * Holds a parking site's name, address, description and count as plain fields. It is Serializable,
 * so it can be passed between screens as a serialized extra.
 */
package com.garbevik.hanhdv.ezcitizenapp.entity;

import java.io.Serializable;

public class Parking implements Serializable {

    private String name;
    private String address;
    private String description;
    /**
     * Taken as given with no range check, and 0 until set, so an unset count reads as zero.
     */
    private int empty_number;

    public Parking() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getEmpty_number() {
        return empty_number;
    }

    public void setEmpty_number(int empty_number) {
        this.empty_number = empty_number;
    }
}
