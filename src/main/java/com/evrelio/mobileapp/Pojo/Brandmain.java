/*
 * Gson-mapped response holding a boolean status flag and a list of Brandsub entries read from the
 * brand key; it is Serializable as a whole only if those entries are.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Brandmain implements Serializable {

    /**
     * Primitive, so a response without a status key leaves it false instead of null.
     */
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("brand")
    @Expose
    private List<Brandsub> brand = null;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<Brandsub> getBrand() {
        return brand;
    }

    public void setBrand(List<Brandsub> brand) {
        this.brand = brand;
    }

}
