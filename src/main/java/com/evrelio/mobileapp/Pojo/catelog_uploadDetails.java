/*
 * One uploaded catalogue item with id, brand name, title, description, image and attachment, all
 * strings. It has getters only, so instances stay exactly as loaded.
 */
package com.evrelio.mobileapp.Pojo;

public class catelog_uploadDetails {

    private String id;
    private String brandname;
    private String title;
    private String description;
    private String image;
    private String attachment;

    public String getId() {
        return id;
    }

    public String getBrandname() {
        return brandname;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getAttachment() {
        return attachment;
    }

}
