/*
 * Serializable bean for one survey. It holds the survey id, the linked service id, name and
 * content, start and end dates, a QR id, code and name, the creation time, a status, and view and
 * do counts. Dates and times are kept as strings exactly as set, and no method here checks or
 * converts them.
 */
package com.garbevik.hanhdv.ezcitizenapp.entity;

import java.io.Serializable;

public class Survey implements Serializable {

    private int id;
    private int service_id;
    private String service_name;
    private String start_date;
    private String end_date;
    private int qr_id;
    private String created_time;
    private String qr_code;
    private String qr_name;
    private String service_content;
    /**
     * status is a plain int; no range is checked here.
     */
    private int status;
    /**
     * Both counters are stored as given; nothing in this class increments them.
     */
    private int view_count;
    private int do_count;

    /**
     * Fills seven fields. Start and end dates, service content, status, view_count and do_count
     * stay null or 0 until their setters run.
     */
    public Survey(int id, int service_id, String service_name,
                  int qr_id, String created_time, String qr_code, String qr_name) {
        this.id = id;
        this.service_id = service_id;
        this.service_name = service_name;
        this.qr_id = qr_id;
        this.created_time = created_time;
        this.qr_code = qr_code;
        this.qr_name = qr_name;
    }

    /**
     * Leaves everything at defaults, ready to be filled through the setters.
     */
    public Survey() {
    }

    public String getService_content() {
        return service_content;
    }

    public void setService_content(String service_content) {
        this.service_content = service_content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getService_id() {
        return service_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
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

    public int getQr_id() {
        return qr_id;
    }

    public void setQr_id(int qr_id) {
        this.qr_id = qr_id;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getQr_name() {
        return qr_name;
    }

    public void setQr_name(String qr_name) {
        this.qr_name = qr_name;
    }

    public int getView_count() {
        return view_count;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public int getDo_count() {
        return do_count;
    }

    public void setDo_count(int do_count) {
        this.do_count = do_count;
    }
}
