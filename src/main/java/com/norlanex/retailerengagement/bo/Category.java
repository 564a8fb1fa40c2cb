package com.norlanex.retailerengagement.bo;

/**
 * A product category. imageUrl is relative to the server url; a type of "promotion" marks the
 * promotion category.
 */
public class Category {
    private int id;
    private String title;
    private String type;
    private String imageUrl;

    public Category() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
