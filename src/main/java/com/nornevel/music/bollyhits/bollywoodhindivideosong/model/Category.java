/*
 * Three string fields, each reachable under several accessor names. Writing through any name
 * replaces what another name wrote, so code using different names still shares one value.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.model;

/**
 * A video category. Screens set and read its values under different names; each name reaches the
 * same field.
 */
public class Category {

    /**
     * All fields start null. setCategoryImage and setImage both write image, and getId, getCid and
     * getCategoryId all read id.
     */
    private String id, name, image;

    public String getId() {
        return id;
    }

    public String getCid() {
        return id;
    }

    public String getCategoryId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCid(String id) {
        this.id = id;
    }

    public void setCategoryId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getCategoryName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategoryName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCategoryImage(String image) {
        this.image = image;
    }
}
