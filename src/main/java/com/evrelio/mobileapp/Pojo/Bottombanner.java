package com.evrelio.mobileapp.Pojo;

import java.io.Serializable;

public class Bottombanner implements Serializable {

    private String image;
    private String tag;
    private String tagid;
    private String tagname;

    public String getImage() {
        return image;
    }

    public String getTag() {
        return tag;
    }

    public String getTagid() {
        return tagid;
    }

    public String getTagname() {
        return tagname;
    }

}
