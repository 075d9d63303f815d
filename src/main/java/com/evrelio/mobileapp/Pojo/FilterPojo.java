/*
 * A status flag and a list of FilterList; status defaults to false and the list to null.
 */
package com.evrelio.mobileapp.Pojo;

import java.util.List;

public class FilterPojo {

    private boolean status;
    private List<FilterList> data = null;

    public boolean getStatus() {
        return status;
    }

    public List<FilterList> getData() {
        return data;
    }

}
