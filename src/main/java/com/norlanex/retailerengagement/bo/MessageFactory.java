/*
 * Turns an integer result code into a Message that carries the code as its id and, for the four
 * error codes that have a text constant, the matching user-facing description.
 */
package com.norlanex.retailerengagement.bo;

import java.io.Serializable;

public class MessageFactory implements Serializable {
    public static final int ERROR_AUTHENTICATION = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR_AUTHORIZATION = 2;
    public static final int ERROR_NETWORK = 3;
    public static final int ERROR_VERSION = 4;
    public static final int USER_DISABLE_CODE = 16;
    public static final int ERROR_USER_AUTHENTICATION = 20;


    public static final String ERROR_AUTHENTICATION_MSG = "This device is not authorized for using this application";
    public static final String ERROR_AUTHORIZATION_MSG = "Invalid merchandiser code";
    public static final String ERROR_NETWORK_MSG = "Something wrong with the request, Please ensure you are using right version";
    public static final String ERROR_VERSION_MSG = "A new version with updated features is now available. Press update to download";

    /**
     * @param messageID error code which will be translated into message
     * @return Message type object corresponding to error code
     */
    public static Message getMessage(int messageID) {
        // A new Message is built on every call, so a caller can change the one it gets back
        // without affecting any other caller.
        Message message = new Message();
        message.setId(messageID);
        // SUCCESS, USER_DISABLE_CODE, ERROR_USER_AUTHENTICATION and any unknown code match no
        // case, so the returned Message has only its id set; for example getMessage(16) yields id
        // 16 with no description assigned here.
        switch (messageID) {
            case ERROR_AUTHENTICATION:
                message.setDescription(ERROR_AUTHENTICATION_MSG);
                break;
            case ERROR_AUTHORIZATION:
                message.setDescription(ERROR_AUTHORIZATION_MSG);
                break;
            case ERROR_NETWORK:
                message.setDescription(ERROR_NETWORK_MSG);
                break;
            case ERROR_VERSION:
                message.setDescription(ERROR_VERSION_MSG);
        }
        return message;
    }
}
