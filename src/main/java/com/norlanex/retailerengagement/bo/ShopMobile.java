package com.norlanex.retailerengagement.bo;

/**
 * A mobile number allowed to use the shop's account. manager is "Y" for the shop's manager.
 */
public class ShopMobile {
    private String userMobile;
    private String userName;
    private String manager;

    public ShopMobile() {
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }
}
