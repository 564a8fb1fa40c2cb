/*
 * Serializable task definition holding points, a bilingual title, description and remark, a
 * status, an image URL, achieved and consumed points, and product and image lists. The three
 * bilingual getters take a language code and return the English field only for "en", otherwise the
 * Urdu one.
 */
package com.norlanex.retailerengagement.bo;

import java.io.Serializable;
import java.util.ArrayList;

public class Task implements Serializable {
    private int id;
    private int points;
    private String title;
    private String titleUrdu;
    private String description;
    private String urduDescription;
    private String status;
    private String taskRemark;
    private String taskRemarkUrdu;
    private String imageUrl;
    private int achievedPoints;
    private int consumedPoints;
    private ArrayList<Product> products;
    private ArrayList<Image> images;
    /**
     * Boxed Integer, unlike the other ids, so getClientId can return null and unboxing it without
     * a check throws.
     */
    private Integer clientId;

    public Task() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * The match ignores case, so "EN" also returns the English title; any other code, such as
     * "ur", returns titleUrdu, and a null code throws NullPointerException.
     */
    public String getTitle(String language) {
        if (language.equalsIgnoreCase("en"))
            return title;
        else
            return titleUrdu;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription(String language) {
        if (language.equalsIgnoreCase("en"))
            return description;
        else
            return urduDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * products and images have no setters here and stay null unless filled from outside the class.
     */
    public ArrayList<Product> getProducts() {
        return products;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getAchievedPoints() {
        return achievedPoints;
    }

    public int getConsumedPoints() {
        return consumedPoints;
    }

    public String getTaskRemark(String language) {
        if (language.equalsIgnoreCase("en"))
            return taskRemark;
        else
            return taskRemarkUrdu;
    }

    public Integer getClientId() {
        return clientId;
    }
}
