package com.norlanex.retailerengagement.bo;

/**
 * The server's reply to most POSTs: a title and description to show, and otp for /app/otp.
 */
public class Message {
    private int id;
    private String title;
    private String description;
    private String otp;

    public Message() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOtp() {
        return otp;
    }
}
