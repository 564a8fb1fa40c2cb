/*
 * Serializable wrapper around a list of ShopActivity entries, readable through its one getter.
 */
package com.norlanex.retailerengagement.bo;

import java.io.Serializable;
import java.util.ArrayList;

public class Ledger implements Serializable {
    private ArrayList<ShopActivity> activityList;

    public Ledger() {
    }

    public ArrayList<ShopActivity> getActivityList() {
        return activityList;
    }
}
