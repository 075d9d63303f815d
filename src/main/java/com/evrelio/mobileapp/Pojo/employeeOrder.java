/*
 * A status flag and a list of employeeOrderDetails; data is null until set.
 */
package com.evrelio.mobileapp.Pojo;

import java.util.List;

public class employeeOrder {

    private boolean status;
    private List<employeeOrderDetails> data = null;

    public boolean getStatus() {
        return status;
    }

    public List<employeeOrderDetails> getData() {
        return data;
    }

}
