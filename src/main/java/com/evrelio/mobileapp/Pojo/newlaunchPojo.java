/*
 * Wraps a reply's data array; the list is null if the reply lacks it.
 */
package com.evrelio.mobileapp.Pojo;

import java.util.List;

public class newlaunchPojo {

    private List<newlaunchDetailsPojo> data = null;

    public List<newlaunchDetailsPojo> getData() {
        return data;
    }

}
