/*
 * An id and name pair for a brand; both are strings and stay null when unset.
 */
package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;

public class BrandList implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
