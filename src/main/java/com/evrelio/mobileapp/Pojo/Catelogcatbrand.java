/*
 * A status flag and a list of CatelogcatbrandData; it is Serializable, which carries through a
 * Bundle only if the list elements are serializable too.
 */
package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;
import java.util.List;

public class Catelogcatbrand implements Serializable {

    private boolean status;
    private List<CatelogcatbrandData> data = null;

    public boolean getStatus() {
        return status;
    }

    public List<CatelogcatbrandData> getData() {
        return data;
    }

}
