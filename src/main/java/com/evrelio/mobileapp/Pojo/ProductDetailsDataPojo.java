/*
 * Detail of one product, holding id, name, brand and category names, art number, mrp, description
 * and a list of ProductDetailsAttributePojo. Every value is a String, mrp included, so it must be
 * parsed before any arithmetic.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetailsDataPojo {

    private String id;
    private String name;
    private String brandname;
    /**
     * Gson fills artNo from the JSON key art_no; the other fields use their own names as keys.
     */
    @SerializedName("art_no")
    @Expose
    private String artNo;
    private String categoryname;
    private String mrp;
    private String description;
    /**
     * Null until set; this type is not Serializable, so it cannot go into a Bundle with
     * putSerializable.
     */
    private List<ProductDetailsAttributePojo> attributes = null;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrandname() {
        return brandname;
    }

    public String getArtNo() {
        return artNo;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public String getMrp() {
        return mrp;
    }

    public String getDescription() {
        return description;
    }

    public List<ProductDetailsAttributePojo> getAttributes() {
        return attributes;
    }

}
