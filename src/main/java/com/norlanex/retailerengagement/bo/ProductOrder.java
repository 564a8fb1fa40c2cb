/*
 * Carries the shop, product and task ids, the ordered quantity, the location as latitude and
 * longitude strings, and the visit date. It has setters only, so the caller fills every field and
 * nothing in this class reads them back.
 */
package com.norlanex.retailerengagement.bo;

/**
 * One product line of a task's stock order.
 */
public class ProductOrder {
    private int shopId;
    private int productId;
    private int shopTaskId;
    private int orderQuantity;
    private String latitude;
    private String longitude;
    private String visitDate;

    public ProductOrder() {
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setShopTaskId(int shopTaskId) {
        this.shopTaskId = shopTaskId;
    }

    public void setOrderQuantity(int orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }
}
