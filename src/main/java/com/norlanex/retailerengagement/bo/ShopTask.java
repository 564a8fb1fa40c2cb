/*
 * Holds one shop visit record for a task or an order: the ids, the visit date, the coordinates as
 * strings, the start and end times and the photos taken. The ids and visit fields have setters
 * only, so the object is filled step by step before it is handed on. Only the task ids, the
 * images, the description, the status and the reason can be read back.
 */
package com.norlanex.retailerengagement.bo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A shop's visit for a task or an order. The coordinate keys are spelled "latitutde" and
 * "longitutde", as the setters are. description, descriptionUrdu, status and reason come back
 * from the server with a message's detail.
 */
public class ShopTask implements Serializable {
    private int shopId;
    private int shopTaskId;
    private int clientShopTaskId;
    private int clientId;
    private int orderId;
    private String visitDate;
    private String latitutde;
    private String longitutde;
    private String startTime;
    private String endTime;
    /**
     * getImageList returns this same list and not a copy, so a caller that edits it changes the
     * task's images.
     */
    private ArrayList<Image> imageList;
    private String description;
    private String descriptionUrdu;
    private String status;
    private String reason;

    public ShopTask() {
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getShopTaskId() {
        return shopTaskId;
    }

    public void setShopTaskId(int shopTaskId) {
        this.shopTaskId = shopTaskId;
    }

    public int getClientShopTaskId() {
        return clientShopTaskId;
    }

    public void setClientShopTaskId(int clientShopTaskId) {
        this.clientShopTaskId = clientShopTaskId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public void setLatitutde(String latitutde) {
        this.latitutde = latitutde;
    }

    public void setLongitutde(String longitutde) {
        this.longitutde = longitutde;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public ArrayList<Image> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<Image> imageList) {
        this.imageList = imageList;
    }

    /**
     * Any language other than "en" (case-insensitive) gets descriptionUrdu, so "EN" returns
     * description and "ur" or "" returns descriptionUrdu. A null language throws
     * NullPointerException.
     */
    public String getDescription(String language) {
        if (language.equalsIgnoreCase("en"))
            return description;
        else
            return descriptionUrdu;
    }

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
