/*
 * An entry with id, name and image, all strings; a null value means that field was never set.
 */
package com.evrelio.mobileapp.Pojo;

public class constructionDetails {

    private String id;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

}
