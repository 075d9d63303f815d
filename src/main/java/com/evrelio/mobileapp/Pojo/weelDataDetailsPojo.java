/*
 * One prize entry as read from the server: id, name, quantity and availability counts, image
 * fields and a repeat count, all as text. Unlike the other reply classes, most fields also have
 * setters, and color is filled by the app rather than by the JSON.
 */
package com.evrelio.mobileapp.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class weelDataDetailsPojo implements Serializable {

    private String id;
    private String name;
    private String quantity;
    private String available;
    private String totalavailable;
    private String image;
    /**
     * Wheel segment colour, set by the app; not part of the JSON.
     */
    private Integer color;
    /**
     * Read from repeat_count and kept as text, so callers must parse it before counting with it.
     */
    @SerializedName("repeat_count")
    @Expose
    private String repeatCount;
    private String prizeimage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getTotalavailable() {
        return totalavailable;
    }

    public void setTotalavailable(String totalavailable) {
        this.totalavailable = totalavailable;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns null until setColor is called, since the field is a boxed Integer; unboxing that
     * null into an int throws NullPointerException.
     */
    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public String getRepeatCount() {
        return repeatCount;
    }

    public String getPrizeimage() {
        return prizeimage;
    }

}
