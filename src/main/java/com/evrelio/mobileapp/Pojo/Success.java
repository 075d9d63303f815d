/*
 * Generic result from Gson: a Message string and a primitive status flag.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Success {
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Primitive, so a response with no status key parses as false.
     */
    @SerializedName("status")
    @Expose
    private boolean status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the status field; the getter is spelled getStaus while the setter is setStatus, so
     * callers must use these exact names.
     */
    public boolean getStaus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
