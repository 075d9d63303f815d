/*
 * One newlaunch entry with id, name, start and end dates, a purchase value and a list of
 * newlaunchGiftPojo. The dates and purchase_value stay strings. It is Serializable, so the
 * elements of the gift list must be serializable too for it to pass through a Bundle.
 */
package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;
import java.util.List;

public class newlaunchDetailsPojo implements Serializable {

    private String id;
    private String name;
    private String startdate;
    private String enddate;
    private String purchase_value;
    private List<newlaunchGiftPojo> gift = null;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getPurchase_value() {
        return purchase_value;
    }

    public List<newlaunchGiftPojo> getGift() {
        return gift;
    }

}
