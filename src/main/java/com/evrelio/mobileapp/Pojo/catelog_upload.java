/*
 * A status flag and a list of catelog_uploadDetails; status is false and data null until filled.
 */
package com.evrelio.mobileapp.Pojo;

import java.util.List;

public class catelog_upload {

    private boolean status;
    private List<catelog_uploadDetails> data = null;

    public boolean getStatus() {
        return status;
    }

    public List<catelog_uploadDetails> getData() {
        return data;
    }

}
