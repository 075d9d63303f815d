/*
 * Wraps a details array of userDetail profiles; the list stays null when the reply has none.
 */
package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;
import java.util.List;

public class userScheme implements Serializable {

    private List<userDetail> details = null;

    public List<userDetail> getDetails() {
        return details;
    }

}
