/*
 * Holds one gift entry as Gson reads it from a reply: gift id, art-number id and art number under
 * snake_case keys, then the MRP text and first image under their own field names. Being
 * Serializable, a chosen gift can travel in an Intent or Bundle extra.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class newlaunchGiftPojo implements Serializable {

    @SerializedName("gift_id")
    @Expose
    private String giftId;
    @SerializedName("art_no_id")
    @Expose
    private String artNoId;
    @SerializedName("art_no")
    @Expose
    private String artNo;
    private String giftmrp;
    private String image1;
    /**
     * Whether the user picked this gift; set by the app, not part of the JSON.
     */
    private boolean selected;

    public String getGiftId() {
        return giftId;
    }

    public String getArtNoId() {
        return artNoId;
    }

    public String getArtNo() {
        return artNo;
    }

    public String getGiftmrp() {
        return giftmrp;
    }

    public String getImage1() {
        return image1;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
