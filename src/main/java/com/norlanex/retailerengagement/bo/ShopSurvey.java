/*
 * Groups what a shop survey submission carries: the ShopTask it belongs to, a language type, the
 * ordered products, a promotion id, and order and discount amounts.
 */
package com.norlanex.retailerengagement.bo;

import java.util.ArrayList;

public class ShopSurvey {
    private ShopTask shopTask;
    /**
     * Only a setter exists for languageType in this class.
     */
    private String languageType;
    private ArrayList<ProductOrder> productOrder;
    /**
     * promotionId is a primitive and reads 0 when unset, while the two amounts are boxed Double
     * and stay null until set, so unboxing them without a check can throw.
     */
    private int promotionId;
    private Double orderAmount;
    private Double discountPrice;

    public ShopSurvey() {
    }

    public ShopTask getShopTask() {
        return shopTask;
    }

    public void setShopTask(ShopTask shopTask) {
        this.shopTask = shopTask;
    }

    public ArrayList<ProductOrder> getProductOrder() {
        return productOrder;
    }

    public void setProductOrder(ArrayList<ProductOrder> productOrder) {
        this.productOrder = productOrder;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public Double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(Double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public Double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
    }

}
