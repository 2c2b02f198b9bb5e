/*
 * Holds one report as a serializable bean: type id and name, description, two coordinates,
 * thumbnail, report time, address, distance, status, file type, file URL and view count, each with
 * a getter and a setter. The eight-argument constructor fills only some of these fields. The rest
 * stay at Java defaults until their setters run.
 */
package com.garbevik.hanhdv.ezcitizenapp.entity;

import java.io.Serializable;

public class Report implements Serializable {
    private int id;
    private int report_type_id;
    private String report_type_name;
    private String description;
    private double geo_x;
    private double geo_y;
    private String thumbnail_picture;
    /**
     * The report time is kept as a plain string exactly as given. Nothing here parses or checks
     * it.
     */
    private String time_report;
    private String address;
    /**
     * No constructor sets distance, so it stays 0.0 until setDistance is called.
     */
    private double distance;
    private int report_status;
    private int file_type;
    private String fileUrl;
    private int view_counter;

    /**
     * report_type_name comes last, after time_report, which breaks the field order. Callers must
     * match arguments by position. Address, distance, status, file type, file URL and view counter
     * stay 0 or null here.
     */
    public Report(int id, int report_type_id, String description,
                  double geo_x, double geo_y, String thumbnail_picture, String time_report,String report_type_name) {
        this.id = id;
        this.report_type_id = report_type_id;
        this.description = description;
        this.geo_x = geo_x;
        this.geo_y = geo_y;
        this.thumbnail_picture = thumbnail_picture;
        this.time_report = time_report;
        this.report_type_name=report_type_name;
    }

    /**
     * Leaves every field at its default (0, 0.0 or null), ready to be filled through the setters.
     */
    public Report() {
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getReport_type_name() {
        return report_type_name;
    }

    public void setReport_type_name(String report_type_name) {
        this.report_type_name = report_type_name;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getReport_status() {
        return report_status;
    }

    public void setReport_status(int report_status) {
        this.report_status = report_status;
    }

    public int getFile_type() {
        return file_type;
    }

    public void setFile_type(int file_type) {
        this.file_type = file_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime_report() {
        return time_report;
    }

    public void setTime_report(String time_report) {
        this.time_report = time_report;
    }

    public int getReport_type_id() {
        return report_type_id;
    }

    public void setReport_type_id(int report_type_id) {
        this.report_type_id = report_type_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getGeo_x() {
        return geo_x;
    }

    public void setGeo_x(double geo_x) {
        this.geo_x = geo_x;
    }

    public double getGeo_y() {
        return geo_y;
    }

    public void setGeo_y(double geo_y) {
        this.geo_y = geo_y;
    }

    public String getThumbnail_picture() {
        return thumbnail_picture;
    }

    public void setThumbnail_picture(String thumbnail_picture) {
        this.thumbnail_picture = thumbnail_picture;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getView_counter() {
        return view_counter;
    }

    public void setView_counter(int view_counter) {
        this.view_counter = view_counter;
    }
}
