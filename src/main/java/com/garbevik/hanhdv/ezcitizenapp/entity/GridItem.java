/*
 * Mutable data for one grid cell: a display name, an image resource id and a count; the
 * no-argument constructor leaves the name null and both numbers 0, so CustomGridNew hides the
 * badge until setCount gives a positive value.
 */
package com.garbevik.hanhdv.ezcitizenapp.entity;

public class GridItem {

    private String name;
    private int imageId;
    private int count;

    public GridItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
