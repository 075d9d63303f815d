/*
 * An id and name pair, both strings; null until set.
 */
package com.evrelio.mobileapp.Pojo;

public class SchemeSub {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
