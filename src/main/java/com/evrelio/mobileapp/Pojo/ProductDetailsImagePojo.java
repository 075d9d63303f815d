/*
 * Holds one image string; null if none was set.
 */
package com.evrelio.mobileapp.Pojo;

public class ProductDetailsImagePojo {

    private String image;

    public String getImage() {
        return image;
    }

}
