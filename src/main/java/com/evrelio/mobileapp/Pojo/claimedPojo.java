/*
 * Wraps the list of claimedDetailsPojo under data; it has no status flag.
 */
package com.evrelio.mobileapp.Pojo;

import java.util.List;

public class claimedPojo {

    private List<claimedDetailsPojo> data = null;

    public List<claimedDetailsPojo> getData() {
        return data;
    }

}
