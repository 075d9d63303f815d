/*
 * A status flag and a list of DistrictDetails; the list is null when no data was set.
 */
package com.evrelio.mobileapp.Pojo;

import java.util.List;

public class Districtmain {

    private boolean status;
    private List<DistrictDetails> data = null;

    public boolean getStatus() {
        return status;
    }

    public List<DistrictDetails> getData() {
        return data;
    }

}
