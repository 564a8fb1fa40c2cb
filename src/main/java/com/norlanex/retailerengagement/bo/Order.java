package com.norlanex.retailerengagement.bo;

/**
 * An order in the shop's order history. Orders compare by id, so a reverse sort puts the newest
 * order first. orderDate and orderAmount are what the order list row shows.
 */
public class Order implements Comparable<Order> {
    private int id;
    private int statusCode;
    private String isEditable;
    private String orderDate;
    private double orderAmount;

    public Order() {
    }

    public int getId() {
        return id;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getIsEditable() {
        return isEditable;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    @Override
    public int compareTo(Order other) {
        return Integer.compare(id, other.id);
    }
}
