package com.norlanex.retailerengagement.bo;

import java.io.Serializable;

/**
 * A client (company) of the shop. imageUrl is absolute in the reward list and relative to the
 * server url in the order list; minOrder is the client's minimum order amount.
 */
public class Client implements Serializable {
    private int id;
    private String title;
    private String imageUrl;
    private int minOrder;
    private ShopRedeemedPoints shopRedeemedPoints;

    public Client() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMinOrder() {
        return minOrder;
    }

    public ShopRedeemedPoints getShopRedeemedPoints() {
        return shopRedeemedPoints;
    }
}
