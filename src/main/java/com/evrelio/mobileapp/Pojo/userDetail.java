/*
 * One user's profile as sent by the server: ids, type, contact details, address parts and the
 * linked dealer's name and id, all as text. Every field has a getter and none has a setter, so a
 * parsed profile is only read. Being Serializable, a whole profile can go into an Intent or Bundle
 * extra.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class userDetail implements Serializable {

    private String id;
    private String type;
    private String state;
    private String code;
    private String name;
    private String country;
    /**
     * The JSON key contact_person maps to this camel-case field, so the field may be renamed but
     * the key may not change.
     */
    @SerializedName("contact_person")
    @Expose
    private String contactPerson;
    private String mobile;
    private String landline;
    private String email;
    private String district;
    private String pincode;
    private String location;
    private String address;
    /**
     * dealer_name and dealer_id have no annotation, so their field names are the JSON keys and
     * must not be renamed.
     */
    private String dealer_name;
    private String dealer_id;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return state;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLandline() {
        return landline;
    }

    public String getEmail() {
        return email;
    }

    public String getDistrict() {
        return district;
    }

    public String getPincode() {
        return pincode;
    }

    public String getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public String getDealer_name() {
        return dealer_name;
    }

    public String getDealer_id() {
        return dealer_id;
    }

}
