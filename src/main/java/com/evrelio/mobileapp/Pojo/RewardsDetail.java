/*
 * Three strings per reward: a name, a coupon value kept as text, and an image.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Element of Scheme "Details": one reward and the coupons it takes.
 */
public class RewardsDetail implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A String, so parse it before comparing it to a count.
     */
    @SerializedName("coupon")
    @Expose
    private String coupon;
    @SerializedName("image")
    @Expose
    private String image;

    public String getName() {
        return name;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getImage() {
        return image;
    }
}
