/*
 * Plain holder that Gson fills from one recipient object; name, code, person and mobile use their
 * field names as JSON keys.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A transfer recipient (retailer or sub dealer). getType() is the recipient's user type.
 */
public class retsubSub implements Serializable {

    private String name;
    private String code;
    /**
     * The annotation's key equals the field name, so renaming the field alone still leaves parsing
     * intact.
     */
    @SerializedName("type")
    @Expose
    private String type;
    private String person;
    private String mobile;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getPerson() {
        return person;
    }

    public String getMobile() {
        return mobile;
    }

}
