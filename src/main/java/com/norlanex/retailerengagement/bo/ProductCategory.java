/*
 * Pairs one Category with its Products; ClientCategory holds a list of these for each client, read
 * through two getters.
 */
package com.norlanex.retailerengagement.bo;

import java.util.ArrayList;

public class ProductCategory {
    private Category category;
    private ArrayList<Product> productList;

    public ProductCategory() {
    }

    public Category getCategory() {
        return category;
    }

    public ArrayList<Product> getProductList() {
        return productList;
    }
}
