/*
 * A status flag and the Dealer list; status is false and dealers null until filled.
 */
package com.evrelio.mobileapp.Pojo;

import java.util.List;

public class Dealersmain {

    private boolean status;
    private List<Dealer> dealers = null;

    public boolean getStatus() {
        return status;
    }

    public List<Dealer> getDealers() {
        return dealers;
    }

}
