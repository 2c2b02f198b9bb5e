/*
 * Holds one event record with its schedule, venue, offer and capacity data. Fields are exposed
 * both directly, most as public, and through getter and setter pairs, with no validation and no
 * derived values. Coordinates appear twice, as lat and lng and as place_latitude and
 * place_longitude, and each pair is set independently of the other.
 */
package com.garbevik.hanhdv.ezcitizenapp.entity;

import java.io.Serializable;

/**
 * Implements Serializable so instances can be written with Java serialization; every field is a
 * primitive or a String, so the whole object serializes without extra work.
 */
public class Event implements Serializable{

    /**
     * Public fields can be read and written directly, bypassing the accessors below; both routes
     * touch the same storage.
     */
    public int id, duration, maximum_attendee_capacity, remaining_attendee_capacity, viewcount;
    public String  url, door_time,
            offer_url, place_name, description, event_type_name, logo,
            offer_availability, offer_price_currency;
    /**
     * Dates and times are kept as raw Strings, so no format is checked or parsed here.
     */
    public String address, create_time, start_date, end_date;
    /**
     * distance changes only through setDistance or direct field access; nothing in this class
     * computes it from lat and lng.
     */
    public double lat, lng, distance;
    public String name;
    /**
     * Package-private, unlike the rest, so code outside this package reaches these values only
     * through their getters and setters.
     */
    double place_longitude, place_latitude, offer_price;

    /**
     * Parameter order does not follow field order: the last three doubles arrive as longitude,
     * price, latitude, so swapping any two still compiles. Fields not listed here stay at 0, 0.0
     * or null: the capacities, viewcount, lat, lng, distance, logo, address, and the offer
     * availability and currency.
     */
    public Event(int id, int duration, String start_date, String end_date, String create_time, String event_type_name, String url, String door_time, String name, String offer_url, String place_name, String description, double place_longitude, double offer_price, double place_latitude) {
        this.id = id;
        this.duration = duration;
        this.start_date = start_date;
        this.end_date = end_date;
        this.create_time = create_time;
        this.event_type_name = event_type_name;
        this.url = url;
        this.door_time = door_time;
        this.name = name;
        this.offer_url = offer_url;
        this.place_name = place_name;
        this.description = description;
        this.place_longitude = place_longitude;
        this.offer_price = offer_price;
        this.place_latitude = place_latitude;
    }

    /**
     * Leaves every field at its default of 0, 0.0 or null, to be filled through setters or direct
     * field access.
     */
    public Event() {
    }

    public double getDistance() {
        return distance;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMaximum_attendee_capacity() {
        return maximum_attendee_capacity;
    }

    public void setMaximum_attendee_capacity(int maximum_attendee_capacity) {
        this.maximum_attendee_capacity = maximum_attendee_capacity;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRemaining_attendee_capacity() {
        return remaining_attendee_capacity;
    }

    public void setRemaining_attendee_capacity(int remaining_attendee_capacity) {
        this.remaining_attendee_capacity = remaining_attendee_capacity;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getOffer_availability() {
        return offer_availability;
    }

    public void setOffer_availability(String offer_availability) {
        this.offer_availability = offer_availability;
    }

    public String getEvent_type_name() {
        return event_type_name;
    }

    public void setEvent_type_name(String event_type_name) {
        this.event_type_name = event_type_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDoor_time() {
        return door_time;
    }

    public void setDoor_time(String door_time) {
        this.door_time = door_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOffer_url() {
        return offer_url;
    }

    public void setOffer_url(String offer_url) {
        this.offer_url = offer_url;
    }

    public String getPlace_name() {
        return place_name;
    }

    public void setPlace_name(String place_name) {
        this.place_name = place_name;
    }

    public String getOffer_price_currency() {
        return offer_price_currency;
    }

    public void setOffer_price_currency(String offer_price_currency) {
        this.offer_price_currency = offer_price_currency;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getPlace_longitude() {
        return place_longitude;
    }

    public void setPlace_longitude(double place_longitude) {
        this.place_longitude = place_longitude;
    }

    public double getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(double offer_price) {
        this.offer_price = offer_price;
    }

    public double getPlace_latitude() {
        return place_latitude;
    }

    public void setPlace_latitude(double place_latitude) {
        this.place_latitude = place_latitude;
    }

    /**
     * Starts at 0 from either constructor; only setViewcount or direct field access changes it.
     */
    public int getViewcount() {
        return viewcount;
    }

    public void setViewcount(int viewcount) {
        this.viewcount = viewcount;
    }
}
