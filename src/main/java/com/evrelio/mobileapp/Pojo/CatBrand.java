/*
 * A brand with id, name and logo, all strings; it is Serializable, so it can be put into a Bundle.
 */
package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;

public class CatBrand implements Serializable {

    private String id;
    private String name;
    private String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

}
