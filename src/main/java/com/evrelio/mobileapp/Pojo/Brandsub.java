/*
 * Holds a single brand string; null if it was never set.
 */
package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;

public class Brandsub implements Serializable {

    private String brand;

    public String getBrand() {
        return brand;
    }

}
