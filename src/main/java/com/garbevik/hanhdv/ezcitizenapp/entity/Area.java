/*
 * Holds an area's id, name, code and x/y pair, set at construction, plus two portal strings that
 * stay null until their setters run. Only the name and the portals have getters, so the id, code
 * and coordinates cannot be read through this class.
 */
package com.garbevik.hanhdv.ezcitizenapp.entity;

public class Area {

    private int area_id;
    private String area_name;
    private int area_code;
    private double x;
    private double y;
    private String cityPortal;
    private String servicePortal;

    public Area(int area_id, String area_name, int area_code, double x, double y) {
        this.area_id = area_id;
        this.area_name = area_name;
        this.area_code = area_code;
        this.x = x;
        this.y = y;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getCityPortal() {
        return cityPortal;
    }

    public void setCityPortal(String cityPortal) {
        this.cityPortal = cityPortal;
    }

    public String getServicePortal() {
        return servicePortal;
    }

    public void setServicePortal(String servicePortal) {
        this.servicePortal = servicePortal;
    }
}
