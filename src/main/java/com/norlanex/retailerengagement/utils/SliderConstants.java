/*
 * Menu entry labels kept as fixed English strings rather than resources, so a language change
 * leaves them as written, and any code that matches an entry by label must use this exact spelling
 * and casing.
 */
package com.norlanex.retailerengagement.utils;

public class SliderConstants {
    public static final String DELIVERY_INFO ="Delivery Info";
    public static final String TERMS_CONDITIONS = "Terms and conditions";
    public static final String ORDER_HISTORY="Order History";
    public static final String CONTACT_US="Contact us";
    public static final String UPDATE_PROFILE="Update profile";
    public static final String ABOUT="About";
    public static final String ACCOUNT_STATEMENT="Account Statement";
    public static final String USER_MANAGEMENT="User Management";
    public static final String EXPORT_DATA="Export Data";


}
