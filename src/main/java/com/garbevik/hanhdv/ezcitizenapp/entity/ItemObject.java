/*
 * Carries one item's id, name, serial, description, creation time, and image and QR link strings.
 * Because it is Serializable, it can travel through Java serialization, such as an Intent extra or
 * a saved Bundle, with every field kept.
 */
package com.garbevik.hanhdv.ezcitizenapp.entity;

import java.io.Serializable;

public class ItemObject implements Serializable {

    /**
     * Zero until set, because an int field has no null state, so callers cannot tell an unset id
     * from id 0.
     */
    private int id;
    private String name;
    private String serial;
    private String description;
    /**
     * Kept as the text it was given; no date parsing happens here.
     */
    private String created_time;
    private String origin_image;
    private String qrlink;
    private String imageUrl;

    public ItemObject() {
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

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setOrigin_image(String origin_image) {
        this.origin_image = origin_image;
    }

    public void setQrlink(String qrlink) {
        this.qrlink = qrlink;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
