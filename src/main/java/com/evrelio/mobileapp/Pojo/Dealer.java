package com.evrelio.mobileapp.Pojo;

/**
 * Element of Dealersmain "dealers". subdealer_dealer and subdealer_dealer_id may hold several
 * names and ids joined by "~", paired by position.
 */
public class Dealer {

    private String id;
    private String name;
    private String subdealer_dealer;
    private String subdealer_dealer_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSubdealer_dealer() {
        return subdealer_dealer;
    }

    public String getSubdealer_dealer_id() {
        return subdealer_dealer_id;
    }

}
