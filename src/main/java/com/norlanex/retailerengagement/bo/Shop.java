/*
 * Plain serializable record of the shop account. Fields the app fills for sending, such as
 * pinAddress, latitude, longitude, project and userToken, have setters only. Fields the server
 * supplies, such as id, active, manager, the two point totals and the image urls, have getters
 * only. The profile fields have both.
 */
package com.norlanex.retailerengagement.bo;

import java.io.Serializable;

/**
 * The shop account. The server sends it on sign-in and registration; the app sends it to
 * register or update the profile. isNewShop, active and manager are "Y" or "N". The image urls
 * are absolute.
 */
public class Shop implements Serializable {
    private int id;
    private String ownerName;
    private String shopName;
    private String mobile;
    private String cnic;
    private String address;
    private String city;
    private String pinAddress;
    /**
     * Location is kept as strings, set through setLatitude and setLongitutde.
     */
    private String latitude;
    private String longitude;
    /**
     * channelId is a number, while referrerType and project are strings.
     */
    private int channelId;
    private String project;
    private String referrerType;
    private String remark;
    /**
     * Set-only; nothing in this class reads the token back.
     */
    private String userToken;
    private String isNewShop;
    private String active;
    private String manager;
    /**
     * The point totals can only be read. This class keeps achieved and consumed points apart and
     * computes no balance from them.
     */
    private int achievedPoints;
    private int consumedPoints;
    private String ownerImageUrl;
    private String shopFasciaUrl;

    /**
     * Fields start as null or 0 until set.
     */
    public Shop() {
    }

    public int getId() {
        return id;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCnic() {
        return cnic;
    }

    public void setCnic(String cnic) {
        this.cnic = cnic;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPinAddress(String pinAddress) {
        this.pinAddress = pinAddress;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Pairs with setLatitude; the value is stored in longitude.
     */
    public void setLongitutde(String longitude) {
        this.longitude = longitude;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getReferrerType() {
        return referrerType;
    }

    public void setReferrerType(String referrerType) {
        this.referrerType = referrerType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Returns the raw string, not a boolean.
     */
    public String getIsNewShop() {
        return isNewShop;
    }

    public void setIsNewShop(String isNewShop) {
        this.isNewShop = isNewShop;
    }

    public String getActive() {
        return active;
    }

    public String getManager() {
        return manager;
    }

    public int getAchievedPoints() {
        return achievedPoints;
    }

    public int getConsumedPoints() {
        return consumedPoints;
    }

    public String getOwnerImageUrl() {
        return ownerImageUrl;
    }

    public String getShopFasciaUrl() {
        return shopFasciaUrl;
    }
}
