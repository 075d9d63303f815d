/*
 * One party in a priority list, with id, type, name, code, mobile, contact person and a priority
 * value. Only priority has a setter, so it can be changed on the device while the other fields
 * keep what was loaded. It is Serializable because Priority is passed whole through a Bundle.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriorityDetails implements Serializable {

    private String id;
    private String type;
    private String name;
    private String code;
    private String mobile;
    /**
     * Gson maps contact_person to contactPerson.
     */
    @SerializedName("contact_person")
    @Expose
    private String contactPerson;
    private String priority;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

}
