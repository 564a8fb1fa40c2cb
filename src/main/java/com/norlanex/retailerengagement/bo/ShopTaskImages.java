/*
 * Links an image URL and a status string to a shop task id and a merchandiser shop task id,
 * through plain getters and setters.
 */
package com.norlanex.retailerengagement.bo;

public class ShopTaskImages {

    private int shopTaskId;
    private int merchandiserShopTaskId;
    private String imageUrl;
    /**
     * The status is stored exactly as given; no fixed set of values is checked here.
     */
    private String status;

    public ShopTaskImages() {
    }

    public int getShopTaskId() {
        return shopTaskId;
    }

    public void setShopTaskId(int shopTaskId) {
        this.shopTaskId = shopTaskId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getMerchandiserShopTaskId() {
        return merchandiserShopTaskId;
    }

    public void setMerchandiserShopTaskId(int merchandiserShopTaskId) {
        this.merchandiserShopTaskId = merchandiserShopTaskId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
