/*
 * One subcategory of a product, with its name, id, mrp and a list of size strings.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetailsSubcategoryPojo {

    private String subcategoryname;
    /**
     * Gson takes subcategoryId from the key subcategory_id.
     */
    @SerializedName("subcategory_id")
    @Expose
    private String subcategoryId;
    private String mrp;
    /**
     * Null, not empty, when no sizes were set.
     */
    private List<String> size = null;

    public String getSubcategoryname() {
        return subcategoryname;
    }

    public String getSubcategoryId() {
        return subcategoryId;
    }

    public String getMrp() {
        return mrp;
    }

    public List<String> getSize() {
        return size;
    }

}
