/*
 * Serializable record of one shop activity entry: a date string, an English and an Urdu
 * description, and achieve, redeem and balance amounts stored as floats.
 */
package com.norlanex.retailerengagement.bo;

import java.io.Serializable;

public class ShopActivity implements Serializable {
    private String date;
    private String description;
    private String descriptionUrdu;
    private float achieve;
    private float redeem;
    private float balance;

    public ShopActivity() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Any language other than a case-insensitive "en" returns the Urdu text, so "EN" gives the
     * English description while "ur" or "fr" give the Urdu one; a null language throws
     * NullPointerException.
     */
    public String getDescription(String language) {
        if (language.equalsIgnoreCase("en"))
            return description;
        else
            return descriptionUrdu;
    }

    /**
     * Sets only the English text; the Urdu text that getDescription can return has no setter in
     * this class.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public float getAchieve() {
        return achieve;
    }

    public void setAchieve(float achieve) {
        this.achieve = achieve;
    }

    public float getRedeem() {
        return redeem;
    }

    public void setRedeem(float redeem) {
        this.redeem = redeem;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

}
