/*
 * Serializable bean for one sub-service: an id, a name, an image URL, a description and a service
 * type string, each with a getter and a setter. The three constructors fill all five fields, only
 * the first three, or none. Anything they skip stays null or 0.
 */
package com.garbevik.hanhdv.ezcitizenapp.entity;

import java.io.Serializable;

public class SubService implements Serializable {
    private int subService_Id;
    private String subService_Name;
    private String subService_ImageUrl;
    private String description;
    private String serviceType;

    /**
     * serviceType comes before description, the reverse of the field order. Two string arguments
     * swapped by mistake still compile, so callers must keep this order.
     */
    public SubService(int subService_Id, String subService_Name, String subService_ImageUrl,
                      String serviceType, String description) {
        this.subService_Id = subService_Id;
        this.subService_Name = subService_Name;
        this.subService_ImageUrl = subService_ImageUrl;
        this.serviceType = serviceType;
        this.description = description;
    }

    /**
     * Here description and serviceType stay null until their setters run.
     */
    public SubService(int subService_Id, String subService_Name, String subService_ImageUrl) {
        this.subService_Id = subService_Id;
        this.subService_Name = subService_Name;
        this.subService_ImageUrl = subService_ImageUrl;
    }

    /**
     * Leaves every field at its default, ready to be filled through the setters.
     */
    public SubService() {
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public int getSubService_Id() {
        return subService_Id;
    }

    public void setSubService_Id(int subService_Id) {
        this.subService_Id = subService_Id;
    }

    public String getSubService_Name() {
        return subService_Name;
    }

    public void setSubService_Name(String subService_Name) {
        this.subService_Name = subService_Name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubService_ImageUrl() {
        return subService_ImageUrl;
    }

    public void setSubService_ImageUrl(String subService_ImageUrl) {
        this.subService_ImageUrl = subService_ImageUrl;
    }
}
