/*
 * Holds one log entry as four strings (image URL, time, comment, thumbnail) behind getters and
 * setters. The time stays as text; nothing is parsed or checked, and unset fields remain null.
 */
package com.garbevik.hanhdv.ezcitizenapp.entity;

public class ItemLog {

    private String imgUrl;
    private String time;
    private String comment;
    private String thumbnail;

    public ItemLog() {
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
