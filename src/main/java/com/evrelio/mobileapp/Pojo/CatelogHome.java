/*
 * Top-level catalogue response read by Gson: a Boolean status, a Message string, a
 * scheme-availability flag and a list of Catelogdata sections, serializable only when every nested
 * type is.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CatelogHome implements Serializable {

@SerializedName("status")
@Expose
private Boolean status;
/**
 * Read from the capitalised Message key; a lowercase message key would leave it null.
 */
@SerializedName("Message")
@Expose
private String message;

    /**
     * Defaults to false, so a response without this key reads as false instead of null.
     */
    @SerializedName("schemeavailability")
    @Expose
    private Boolean schemeavailability = false;

@SerializedName("data")
@Expose
private List<Catelogdata> data = null;

public Boolean getStatus() {
return status;
}

public void setStatus(Boolean status) {
this.status = status;
}

public String getMessage() {
return message;
}

public void setMessage(String message) {
this.message = message;
}

public List<Catelogdata> getData() {
return data;
}

public void setData(List<Catelogdata> data) {
this.data = data;
}

    public Boolean getSchemeavailability() {
        return schemeavailability;
    }

    public void setSchemeavailability(Boolean schemeavailability) {
        this.schemeavailability = schemeavailability;
    }
}
