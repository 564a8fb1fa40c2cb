/*
 * Serializable record tying a shop and a client to a visit date and location, with achieved and
 * consumed point counts, separate total counts and a list of RedeemPoints entries. Setters store
 * values without checks, so any relation between the counts and the totals is up to the code that
 * fills the object.
 */
package com.norlanex.retailerengagement.bo;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopRedeemedPoints implements Serializable {
    private int shopId;
    private int clientId;
    private int achievedPoints;
    private int consumedPoints;
    private int totalAchievedPoints;
    private int totalConsumedPoints;
    /**
     * Coordinates are kept as strings, so no numeric parsing or range check happens here.
     */
    private String latitude;
    private String longitude;
    private String visitDate;
    /**
     * Null until setRedeemPoints is called; the setter keeps the passed list itself and the getter
     * returns that same list, so changes through either reference are shared.
     */
    private ArrayList<RedeemPoints> redeemPoints;

    public ShopRedeemedPoints() {
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getAchievedPoints() {
        return achievedPoints;
    }

    public void setAchievedPoints(int achievedPoints) {
        this.achievedPoints = achievedPoints;
    }

    public int getConsumedPoints() {
        return consumedPoints;
    }

    public void setConsumedPoints(int consumedPoints) {
        this.consumedPoints = consumedPoints;
    }

    public ArrayList<RedeemPoints> getRedeemPoints() {
        return redeemPoints;
    }

    public void setRedeemPoints(ArrayList<RedeemPoints> redeemPoints) {
        this.redeemPoints = redeemPoints;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public int getTotalAchievedPoints() {
        return totalAchievedPoints;
    }

    public void setTotalAchievedPoints(int totalAchievedPoints) {
        this.totalAchievedPoints = totalAchievedPoints;
    }

    public int getTotalConsumedPoints() {
        return totalConsumedPoints;
    }

    public void setTotalConsumedPoints(int totalConsumedPoints) {
        this.totalConsumedPoints = totalConsumedPoints;
    }

}
