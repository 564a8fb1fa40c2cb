package com.norlanex.retailerengagement.bo;

import java.util.ArrayList;

/**
 * One client with its product categories, as the order screens receive it.
 */
public class ClientCategory {
    private Client client;
    private ArrayList<ProductCategory> productCategoryList;

    public ClientCategory() {
    }

    public Client getClient() {
        return client;
    }

    public ArrayList<ProductCategory> getProductCategoryList() {
        return productCategoryList;
    }
}
