/*
 * A status flag and a list of confirmationDetailsPojo; status is false and data null until filled.
 */
package com.evrelio.mobileapp.Pojo;

import java.util.List;

public class confirmationPojo {

    private boolean status;
    private List<confirmationDetailsPojo> data = null;

    public boolean getStatus() {
        return status;
    }

    public List<confirmationDetailsPojo> getData() {
        return data;
    }

}
