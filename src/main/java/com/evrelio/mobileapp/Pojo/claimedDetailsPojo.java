/*
 * One claimed item with its first image, claim date, newlaunch name and art number.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class claimedDetailsPojo {

    private String image1;
    private String claimeddate;
    /**
     * Gson maps the keys newlaunch_name and art_no to the camelCase fields; image1 and claimeddate
     * use their own names.
     */
    @SerializedName("newlaunch_name")
    @Expose
    private String newlaunchName;
    @SerializedName("art_no")
    @Expose
    private String artNo;

    public String getImage1() {
        return image1;
    }

    public String getClaimeddate() {
        return claimeddate;
    }

    public String getNewlaunchName() {
        return newlaunchName;
    }

    public String getArtNo() {
        return artNo;
    }

}
