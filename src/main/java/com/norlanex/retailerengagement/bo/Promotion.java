/*
 * Holds one promotion banner's texts, images and link target; the two text getters choose English
 * or Urdu by a language code.
 */
package com.norlanex.retailerengagement.bo;

/**
 * A promotion banner. imageUrl and backgroundImage are relative to the server url. bannerType is
 * "PRODUCT" (opens the client's category) or "MESSAGE".
 */
public class Promotion {
    private String title;
    private String details;
    private String detailsUrdu;
    private String description;
    private String descriptionUrdu;
    private String imageUrl;
    private String backgroundImage;
    private String bannerType;
    private int clientId;
    private int categoryId;

    public Promotion() {
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only "en", in any case, returns the English details; any other code, for example "ur",
     * returns detailsUrdu. language must not be null, since equalsIgnoreCase is called on it.
     */
    public String getDetails(String language) {
        if (language.equalsIgnoreCase("en"))
            return details;
        else
            return detailsUrdu;
    }

    /**
     * Follows the same language rule as getDetails.
     */
    public String getDescription(String language) {
        if (language.equalsIgnoreCase("en"))
            return description;
        else
            return descriptionUrdu;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getBannerType() {
        return bannerType;
    }

    public int getClientId() {
        return clientId;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
