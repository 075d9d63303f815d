/*
 * Keeps in Realm the ids, art number, colour, size, MRP and count of one size, all as text, with
 * its image list. Only count can be changed through the class, and on a managed instance setCount
 * must run inside a Realm write transaction.
 */
package com.evrelio.mobileapp.Realm;

import com.evrelio.mobileapp.Pojo.ProductDetailsImagePojo;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Realm model for one size of a product colour, as read by ProductSizeAdapter.
 */
public class productDetails extends RealmObject {

    private String product_id;
    private String attributes_id;
    private String ArtNo;
    private String color;
    private String color_id;
    private String color_code;
    private String size_id;
    private String size;
    private String mrp;
    private String count;
    /**
     * Not initialised here, unlike cartDetails.sizecount: an unmanaged instance holds null, while
     * a managed one reads an empty list from Realm when none is stored. ProductDetailsImagePojo
     * must itself be a Realm model to sit in a RealmList.
     */
    private RealmList<ProductDetailsImagePojo> images;

    public productDetails() {
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getAttributes_id() {
        return attributes_id;
    }

    public String getArtNo() {
        return ArtNo;
    }

    public String getColor() {
        return color;
    }

    public String getColor_id() {
        return color_id;
    }

    public String getColor_code() {
        return color_code;
    }

    public String getSize_id() {
        return size_id;
    }

    public String getSize() {
        return size;
    }

    public String getMrp() {
        return mrp;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public RealmList<ProductDetailsImagePojo> getImages() {
        return images;
    }
}
