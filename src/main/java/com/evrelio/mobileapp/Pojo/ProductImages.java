/*
 * One product image string, the element of the image list in Attribute.
 */
package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;

public class ProductImages implements Serializable {

    private String image;

    public String getImage() {
        return image;
    }

}
