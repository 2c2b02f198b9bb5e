/*
 * Holds one notification message and its per-user state, such as read, like, bookmark and
 * violation flags and counters. Four constructors fill different subsets of the text fields;
 * everything else starts at 0, false or null and is set afterwards through setters. The class is
 * Serializable, and every field is a primitive or a String.
 */
package com.garbevik.hanhdv.ezcitizenapp.entity;

import java.io.Serializable;

public class NotiObject implements Serializable {
    private int id;
    private String noti_title;
    private String noti_content;
    private String noti_date;
    /**
     * Read state is an int, not a boolean, and is separate from readCount below.
     */
    private int iRead;
    private String start_date;
    private String end_date;
    private String quote_content;
    private int like_counter;
    private String from;

    /**
     * The getter name keeps the field's is_ prefix, so the accessor reads as isIs_bookmark.
     */
    public boolean isIs_bookmark() {
        return is_bookmark;
    }

    public void setIs_bookmark(boolean is_bookmark) {
        this.is_bookmark = is_bookmark;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    /**
     * No constructor sets either flag, so both start false.
     */
    private boolean is_bookmark;
    private boolean is_like;

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    /**
     * A counter separate from iRead; no constructor touches it, so it starts at 0.
     */
    private int readCount;

    public int getIs_violated() {
        return is_violated;
    }

    public void setIs_violated(int is_violated) {
        this.is_violated = is_violated;
    }

    /**
     * Stored as an int flag rather than a boolean, and left at 0 by every constructor.
     */
    private int is_violated;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getLike_counter() {
        return like_counter;
    }

    public void setLike_counter(int like_counter) {
        this.like_counter = like_counter;
    }

    /**
     * Sets only id, title, content and date; iRead stays 0.
     */
    public NotiObject(int id, String noti_title, String noti_content, String noti_date){
        this.id = id;
        this.noti_title = noti_title;
        this.noti_content = noti_content;
        this.noti_date = noti_date;
    }

    public NotiObject(int id, String noti_title, String noti_content, String noti_date, int iRead){
        this.id = id;
        this.noti_title = noti_title;
        this.noti_content = noti_content;
        this.noti_date = noti_date;
        this.iRead = iRead;
    }

    /**
     * Adds start and end dates and quoted content, all as unparsed Strings, but leaves iRead at 0.
     */
    public NotiObject(int id, String noti_title, String noti_content, String noti_date, String start_date, String end_date, String quote_content) {
        this.id = id;
        this.noti_title = noti_title;
        this.noti_content = noti_content;
        this.noti_date = noti_date;
        this.start_date = start_date;
        this.end_date = end_date;
        this.quote_content = quote_content;
    }

    /**
     * Title and content only; id stays 0, so an instance built this way has no identifier until
     * setId is called.
     */
    public NotiObject(String noti_title, String noti_content){
        this.noti_title = noti_title;
        this.noti_content = noti_content;
    }

    public int getiRead() {
        return iRead;
    }

    public void setiRead(int iRead) {
        this.iRead = iRead;
    }

    public String getNoti_date() {
        return noti_date;
    }

    public void setNoti_date(String noti_date) {
        this.noti_date = noti_date;
    }

    public String getNoti_title() {
        return noti_title;
    }

    public void setNoti_title(String noti_title) {
        this.noti_title = noti_title;
    }

    public String getNoti_content() {
        return noti_content;
    }

    public void setNoti_content(String noti_content) {
        this.noti_content = noti_content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getQuote_content() {
        return quote_content;
    }

    public void setQuote_content(String quote_content) {
        this.quote_content = quote_content;
    }
}
