/*
 * Plain holder for one organization's type, name and contact fields, read and written through
 * getters and setters with no checks.
 */
package com.garbevik.hanhdv.ezcitizenapp.entity;

public class Organization {

    private int org_type;
    private String org_type_name;
    private String name;
    /**
     * The field and its accessors are spelled adress, and callers must use that spelling.
     */
    private String adress;
    private String telephone;
    private String url;

    /**
     * Full constructor, taking its arguments in field order.
     */
    public Organization(int org_type, String org_type_name, String name, String adress, String telephone, String url) {
        this.org_type = org_type;
        this.org_type_name = org_type_name;
        this.name = name;
        this.adress = adress;
        this.telephone = telephone;
        this.url = url;
    }

    /**
     * Takes org_type_name last instead of second and leaves org_type at 0; all five arguments are
     * Strings, so a mix-up in their order still compiles.
     */
    public Organization(String name, String adress, String telephone, String url, String org_type_name) {
        this.name = name;
        this.adress = adress;
        this.telephone = telephone;
        this.url = url;
        this.org_type_name = org_type_name;
    }

    /**
     * Leaves org_type at 0 and every String null.
     */
    public Organization() {
    }

    public int getOrg_type() {
        return org_type;
    }

    public void setOrg_type(int org_type) {
        this.org_type = org_type;
    }

    public String getOrg_type_name() {
        return org_type_name;
    }

    public void setOrg_type_name(String org_type_name) {
        this.org_type_name = org_type_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
