package com.evrelio.mobileapp.Pojo;

/**
 * A product of the catalogue home's rows: a CatelogProductDetails with two more images.
 */
public class Product extends CatelogProductDetails {

    private String image2;
    private String image3;

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

}
