/*
 * A status flag and a list of Scheme, held under the name schemes.
 */
package com.evrelio.mobileapp.Pojo;

import java.util.List;

public class RewardsMain {

    private boolean status;
    private List<Scheme> schemes = null;

    public boolean getStatus() {
        return status;
    }

    public List<Scheme> getSchemes() {
        return schemes;
    }

}
