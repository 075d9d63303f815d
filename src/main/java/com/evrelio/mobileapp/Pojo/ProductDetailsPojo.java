/*
 * Wraps the list of ProductDetailsDataPojo under data; it has no status flag.
 */
package com.evrelio.mobileapp.Pojo;

import java.util.List;

public class ProductDetailsPojo {

    private List<ProductDetailsDataPojo> data = null;

    public List<ProductDetailsDataPojo> getData() {
        return data;
    }

}
