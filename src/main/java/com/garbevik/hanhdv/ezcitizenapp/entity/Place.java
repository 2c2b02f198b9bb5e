/*
 * Holds one place's text details, image links, view count, violation flag, distance and
 * coordinates as plain fields. Nothing here derives one field from another: distance is whatever a
 * caller stores, not a value computed from latitude and longitude. It is Serializable, so a Place
 * can cross screens as a serialized extra.
 */
package com.garbevik.hanhdv.ezcitizenapp.entity;

import java.io.Serializable;

public class Place implements Serializable {

    private int id;
    private String name;
    private String address;
    private String description;
    private String type_name;
    private String imgUrl;
    private String panoUrl;
    private int viewcounter;
    /**
     * An int rather than a boolean, so any value is stored as given; it is 0 until set.
     */
    private int is_violated;
    /**
     * No unit is fixed here; it holds the number the caller sets, and 0.0 by default.
     */
    private double distance;
    /**
     * Latitude and longitude default to 0.0, which is a real point, so an unset place cannot be
     * told apart from one at those coordinates.
     */
    private double latitude;
    private double longitude;

    public Place() {
    }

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

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPanoUrl(String panoUrl) {
        this.panoUrl = panoUrl;
    }

    public int getViewcounter() {
        return viewcounter;
    }

    public void setViewcounter(int viewcounter) {
        this.viewcounter = viewcounter;
    }

    public int getIs_violated() {
        return is_violated;
    }

    public void setIs_violated(int is_violated) {
        this.is_violated = is_violated;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
