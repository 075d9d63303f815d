/*
 * A status flag and the list of countries. Each CountryDetails holds a country name and its state
 * names as plain strings.
 */
package com.evrelio.mobileapp.Pojo;

import java.util.List;

public class Country {

    private boolean status;
    private List<CountryDetails> country = null;

    public boolean getStatus() {
        return status;
    }

    public List<CountryDetails> getCountry() {
        return country;
    }

    /**
     * Static nested, so it needs no outer Country instance.
     */
    public static class CountryDetails {

        private String country;
        private List<String> state = null;

        public String getCountry() {
            return country;
        }

        public List<String> getState() {
            return state;
        }

    }

}
