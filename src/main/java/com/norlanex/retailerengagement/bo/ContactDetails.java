/*
 * Read-only carrier of a contact's title, phone, email and client id; no code here assigns them,
 * so they stay null or zero unless filled from outside the class.
 */
package com.norlanex.retailerengagement.bo;

public class ContactDetails {

    private String title;
    private String phone;
    private String email;
    private int clientId;

    public ContactDetails() {}

    public String getTitle() {
        return title;
    }

    public String getPhone() {
        return phone;
    }

    public int getClientId() {
        return clientId;
    }

    public String getEmail() {
        return email;
    }

}
