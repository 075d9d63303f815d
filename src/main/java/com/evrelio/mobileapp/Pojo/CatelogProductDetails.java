/*
 * A catalogue product with id, name, mrp, art number, first image, its Attribute variants and a
 * rating flag. It is Serializable along with its Attribute list, and Product extends it with two
 * more images.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CatelogProductDetails implements Serializable {

    private String id;
    private String name;
    private String mrp;
    /**
     * Gson reads the JSON key art_no into artNo; the other fields use their own names as keys.
     */
    @SerializedName("art_no")
    @Expose
    private String artNo;
    private String image1;
    private List<Attribute> attributes = null;
    private boolean rating;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMrp() {
        return mrp;
    }

    public String getArtNo() {
        return artNo;
    }

    public String getImage1() {
        return image1;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public boolean getRating() {
        return rating;
    }

    /**
     * rating is the only field that can be changed after loading.
     */
    public void setRating(boolean rating) {
        this.rating = rating;
    }

}
