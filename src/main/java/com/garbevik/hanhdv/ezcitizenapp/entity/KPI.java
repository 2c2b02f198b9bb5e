/*
 * Plain data holder for one KPI reading: three integer identifiers, four descriptive Strings and a
 * double value, read and written through getter and setter pairs without validation. Instances
 * come either fully populated from the nine-argument constructor or empty and then filled by
 * setters.
 */
package com.garbevik.hanhdv.ezcitizenapp.entity;

public class KPI {

    private int id;
    private int kpi_id;
    private int batch_id;
    private String batch_name;
    private String created_time;
    private String kpi_name;
    private String kpi_description;
    private String kpi_method;
    /**
     * Stored as a double, so a whole-number value reads back with a fractional part, for example 5
     * becomes 5.0.
     */
    private double kpi_value;

    /**
     * Leaves the three ids and kpi_value at 0 and every String null.
     */
    public KPI() {
    }

    /**
     * Any int fits each of the three leading slots, id, kpi_id and batch_id, so swapping them goes
     * unnoticed; created_time is kept as an unparsed String.
     */
    public KPI(int id, int kpi_id, int batch_id, String batch_name, String created_time, String kpi_name, String kpi_description, String kpi_method, double kpi_value) {
        this.id = id;
        this.kpi_id = kpi_id;
        this.batch_id = batch_id;
        this.batch_name = batch_name;
        this.created_time = created_time;
        this.kpi_name = kpi_name;
        this.kpi_description = kpi_description;
        this.kpi_method = kpi_method;
        this.kpi_value = kpi_value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKpi_id() {
        return kpi_id;
    }

    public void setKpi_id(int kpi_id) {
        this.kpi_id = kpi_id;
    }

    public int getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(int batch_id) {
        this.batch_id = batch_id;
    }

    public String getBatch_name() {
        return batch_name;
    }

    public void setBatch_name(String batch_name) {
        this.batch_name = batch_name;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getKpi_name() {
        return kpi_name;
    }

    public void setKpi_name(String kpi_name) {
        this.kpi_name = kpi_name;
    }

    public String getKpi_description() {
        return kpi_description;
    }

    public void setKpi_description(String kpi_description) {
        this.kpi_description = kpi_description;
    }

    public String getKpi_method() {
        return kpi_method;
    }

    public void setKpi_method(String kpi_method) {
        this.kpi_method = kpi_method;
    }

    public double getKpi_value() {
        return kpi_value;
    }

    public void setKpi_value(double kpi_value) {
        this.kpi_value = kpi_value;
    }
}
