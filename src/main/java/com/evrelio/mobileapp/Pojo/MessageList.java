/*
 * One message with id, text and its own status, which here is a String, unlike the boolean status
 * of Message.
 */
package com.evrelio.mobileapp.Pojo;

public class MessageList {

    private String id;
    private String message;
    private String status;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

}
