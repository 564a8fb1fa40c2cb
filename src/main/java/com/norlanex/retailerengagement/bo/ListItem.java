/*
 * Serializable id and title pair; ShopClient offers a list of them as remarks, and ShopFeedBack
 * holds the chosen one.
 */
package com.norlanex.retailerengagement.bo;

import java.io.Serializable;

public class ListItem implements Serializable {
    private int id;
    private String title;

    public ListItem() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
