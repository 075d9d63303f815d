/*
 * One order row with the party's name, code, mobile and contact person, followed by the added-on
 * date, enquiry number, color, size and quantity. Every value, quantity included, is a String, so
 * counts must be parsed before use.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class employeeOrderDetails {

    private String name;
    private String code;
    private String mobile;
    /**
     * Gson maps contact_person here and enquiry_no below to camelCase fields; the other keys match
     * the field names.
     */
    @SerializedName("contact_person")
    @Expose
    private String contactPerson;
    private String addedon;
    @SerializedName("enquiry_no")
    @Expose
    private String enquiryNo;
    private String color;
    private String size;
    private String quantity;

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

    public String getAddedon() {
        return addedon;
    }

    public String getEnquiryNo() {
        return enquiryNo;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

    public String getQuantity() {
        return quantity;
    }

}
