/*
 * A reply holding a status flag and a data list of weelDataDetailsPojo entries; status is false
 * and data is null when the keys are absent.
 */
package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;
import java.util.List;

public class weelDataPojo implements Serializable {

    private boolean status;
    private List<weelDataDetailsPojo> data = null;

    public boolean getStatus() {
        return status;
    }

    public List<weelDataDetailsPojo> getData() {
        return data;
    }

}
