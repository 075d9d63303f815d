/*
 * One variant of a catalogue product, holding id, color_id, mrp, brochure, an image list and a
 * wishlist flag. The flag is the only field with a setter, so the app can flip it locally while
 * the rest stay as loaded.
 */
package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;
import java.util.List;

public class Attribute implements Serializable {

    private String id;
    private String color_id;
    private String mrp;
    private String brochure;
    private boolean wishlist;
    /**
     * Null until filled; check it before iterating.
     */
    private List<ProductImages> images = null;

    public String getId() {
        return id;
    }

    public String getColor_id() {
        return color_id;
    }

    public String getMrp() {
        return mrp;
    }

    public String getBrochure() {
        return brochure;
    }

    public boolean getWishlist() {
        return wishlist;
    }

    public void setWishlist(boolean wishlist) {
        this.wishlist = wishlist;
    }

    public List<ProductImages> getImages() {
        return images;
    }

}
