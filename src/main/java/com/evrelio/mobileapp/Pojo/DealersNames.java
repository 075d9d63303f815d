/*
 * Serializable wrapper around a list of DealerDetails, with no Gson key mapping.
 */
package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DealersNames implements Serializable {
    /**
     * Starts as an empty list, so getDealers returns non-null unless setDealers is given null.
     */
    private List<DealerDetails> dealers = new ArrayList<>();

    public List<DealerDetails> getDealers() {
        return dealers;
    }

    public void setDealers(List<DealerDetails> dealers) {
        this.dealers = dealers;
    }
}
