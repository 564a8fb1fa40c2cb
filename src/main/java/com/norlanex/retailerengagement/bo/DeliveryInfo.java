package com.norlanex.retailerengagement.bo;

/**
 * Delivery state of one order, as shown in the delivery list.
 */
public class DeliveryInfo {
    private int orderId;
    private String deliveryDate;
    private String status;

    public DeliveryInfo() {
    }

    public int getOrderId() {
        return orderId;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getStatus() {
        return status;
    }
}
