/*
 * A size with its id; the size itself is a String, not a number.
 */
package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;

public class SizeListNew implements Serializable {

    private String id;
    private String size;

    public String getId() {
        return id;
    }

    public String getSize() {
        return size;
    }

}
