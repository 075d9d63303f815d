package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;

/**
 * One dealer row built by DealerslistFragment from a Dealer; not parsed from JSON.
 */
public class DealerDetails implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
