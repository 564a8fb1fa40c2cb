package com.norlanex.retailerengagement.bo;

import java.io.Serializable;

/**
 * A task image: url (absolute) when it comes from the server, time when the app took it.
 */
public class Image implements Serializable {
    private String url;
    private String time;

    public Image() {
    }

    public String getUrl() {
        return url;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
