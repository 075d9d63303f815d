/*
 * A status flag and a list of StateDistrictDetails, each of which holds its own district list.
 */
package com.evrelio.mobileapp.Pojo;

import java.util.List;

public class StateDistrict {

    private boolean status;
    private List<StateDistrictDetails> data = null;

    public boolean getStatus() {
        return status;
    }

    public List<StateDistrictDetails> getData() {
        return data;
    }

}
