package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Success {
    /**
     * Field is named code but holds the "Message" value; accessors are getMessage and setMessage.
     */
    @SerializedName("Message")
    @Expose
    private String code;
    @SerializedName("status")
    @Expose
    private boolean status;

    public String getMessage() {
        return code;
    }

    public void setMessage(String code) {
        this.code = code;
    }

    /**
     * Getter is spelled getStaus; primitive, so an absent status reads false.
     */
    public boolean getStaus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
