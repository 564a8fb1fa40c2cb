package com.norlanex.retailerengagement.bo;

/**
 * Feedback from a shop: the chosen remark, the shop itself and free text for "others".
 */
public class ShopFeedBack {
    private ListItem remark;
    private Shop shop;
    private String others;

    public ShopFeedBack() {
    }

    public ListItem getRemark() {
        return remark;
    }

    public void setRemark(ListItem remark) {
        this.remark = remark;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public void setOthers(String others) {
        this.others = others;
    }
}
