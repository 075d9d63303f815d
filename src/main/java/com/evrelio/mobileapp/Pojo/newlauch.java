/*
 * Holds a start date and an end date, both as unparsed strings.
 */
package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;

public class newlauch implements Serializable {

    private String startdate;
    private String enddate;

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

}
