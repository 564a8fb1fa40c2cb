package com.norlanex.retailerengagement.bo;

import java.io.Serializable;

/**
 * A reward the shop can redeem: its cost in points and the quantity the shop chose. The id goes
 * back to the server with the redeem order.
 */
public class RedeemPoints implements Serializable {
    private int id;
    private int points;
    private String title;
    private String titleUrdu;
    private int quantity;

    public RedeemPoints() {
    }

    public int getPoints() {
        return points;
    }

    public String getTitle(String language) {
        if (language.equalsIgnoreCase("en"))
            return title;
        else
            return titleUrdu;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
