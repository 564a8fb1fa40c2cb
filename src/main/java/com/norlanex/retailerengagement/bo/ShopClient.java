package com.norlanex.retailerengagement.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The feedback remarks the shop can choose from.
 */
public class ShopClient implements Serializable {
    private ArrayList<ListItem> remarkList;

    public ShopClient() {
    }

    public List<ListItem> getRemarkList() {
        return remarkList;
    }
}
