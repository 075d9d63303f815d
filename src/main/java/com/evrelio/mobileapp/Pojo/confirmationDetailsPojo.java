/*
 * One confirmation row with id, name, added-on date, enquiry number, art number, color and size,
 * all strings.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class confirmationDetailsPojo {

    private String id;
    private String name;
    private String addedon;
    /**
     * Gson maps enquiry_no and art_no to enquiryNo and artNo; the other fields match their JSON
     * keys by name, so changing either annotation breaks the mapping.
     */
    @SerializedName("enquiry_no")
    @Expose
    private String enquiryNo;
    @SerializedName("art_no")
    @Expose
    private String artNo;
    private String color;
    private String size;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddedon() {
        return addedon;
    }

    public String getEnquiryNo() {
        return enquiryNo;
    }

    public String getArtNo() {
        return artNo;
    }

    public String getColor() {
        return color;
    }

    public String getSize() {
        return size;
    }

}
