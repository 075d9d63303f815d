/*
 * Holds one news text; Serializable so it can be put in a Bundle.
 */
package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;

public class News implements Serializable {

    private String news;

    public String getNews() {
        return news;
    }

}
